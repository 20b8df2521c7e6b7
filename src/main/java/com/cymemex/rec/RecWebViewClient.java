/*
 * Drives RecActivity's WebView. It blocks network images while a page loads and unblocks them when
 * it finishes, and shows a progress dialog for pages under AppUtil.apiUrl. When such a page
 * finishes it calls the page's sdkMove() script. Any load error closes the activity, and links
 * outside apiUrl are handed to other apps.
 */
package com.cymemex.rec;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.cymemex.rec.util.AppUtil;

class RecWebViewClient extends WebViewClient {

    final RecActivity activity;

    RecWebViewClient(RecActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();

        // Images were blocked in onPageStarted; unblocking them here lets them load now that the
        // page is done.
        activity.webSettings.setBlockNetworkImage(false);

        // Checks the WebView's current URL rather than the one passed in; only a URL containing
        // apiUrl gets the sdkMove() call.
        if (activity.webView != null && activity.webView.getUrl() != null && activity.webView.getUrl().indexOf(AppUtil.apiUrl) > -1)
            activity.webView.loadUrl("javascript:sdkMove();");
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        activity.webSettings.setBlockNetworkImage(true);

        // The progress dialog is shown only for apiUrl pages, in place of any earlier one.
        if (s.indexOf(AppUtil.apiUrl) > -1) {
            if (activity.progressDialog != null)
                activity.progressDialog.dismiss();
            activity.progressDialog = ProgressDialog.show(
                    activity, "提示", "正在加载数据...");
        }
    }

    @Override
    public void onReceivedError(WebView webView, int i, String s, String s2) {
        // Any load error stops loading, dismisses the dialog, shows a toast and closes the whole
        // activity.
        activity.webView.stopLoading();
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();

        Toast.makeText(activity, "加载失败，请稍后再试", Toast.LENGTH_LONG).show();
        activity.closeActivity();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        // Links outside apiUrl, or with type=link, open through a VIEW intent and the WebView goes
        // back and loads nothing more; if that throws, the URL loads here.
        if (s.indexOf(AppUtil.apiUrl) == -1 || s.indexOf("type=link") > -1) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri
                        .parse(s));
                activity.startActivity(intent);
                webView.stopLoading();
                if (webView.canGoBack())
                    webView.goBack();
                return true;
            } catch (Exception ex) {

            }
        }
        // Loads in this WebView and returns true, so no other app is offered the URL.
        webView.loadUrl(s);
        return true;
    }
}
