/*
 * WebChromeClient for RecActivity's web view. Both overrides only call the superclass, so console
 * messages and JavaScript alerts get the platform's default handling.
 */
package com.cymemex.rec;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class RecWebChromeClient extends WebChromeClient {

    final RecActivity activity;

    RecWebChromeClient(RecActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsoleMessage(String s, int i, String s2) {
        super.onConsoleMessage(s, i, s2);
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        return super.onJsAlert(webView, url, message, result);
    }
}
