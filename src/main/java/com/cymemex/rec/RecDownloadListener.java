/*
 * WebView download hook: any download request closes the RecActivity. The URL, user agent, content
 * disposition, MIME type and length are ignored.
 */
package com.cymemex.rec;

import android.webkit.DownloadListener;

class RecDownloadListener implements DownloadListener {

    final RecActivity activity;

    RecDownloadListener(RecActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String s, String s2, String s3, String s4, long l) {
        activity.closeActivity();
    }
}
