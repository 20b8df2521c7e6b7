package com.cymemex.rec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cymemex.rec.download.NetworkUtil;
import com.cymemex.rec.util.AppInfo;
import com.cymemex.rec.util.AppUtil;
import com.cymemex.rec.util.JSInterface;
import com.cymemex.rec.util.NotificationHelper;

import java.io.File;

/**
 * A rec app's page with the JavaScript bridge; also the target of the rec notification (DoNotify)
 * and of a finished download's notification (DoInstall).
 */
public class RecActivity extends Activity {

    WebView webView;
    WebSettings webSettings;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil.pendingTasks.add(this);
        Intent intent = getIntent();
        if (intent.getBooleanExtra("DoInstall", false)) {
            // The install prompt of a finished download.
            NotificationHelper.cancelNotification(this, intent.getIntExtra("apkID", 0));
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(new File(intent.getStringExtra("apkPath"))),
                    "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
            closeActivity();
            return;
        }
        AppInfo info = (AppInfo) intent.getSerializableExtra("RecInfo");
        String recFrom = intent.getStringExtra("RecFrom");
        if (info == null) {
            closeActivity();
        } else if (NetworkUtil.getNetworkType(this) == 0) {
            new AlertDialog.Builder(this).setMessage(StringIds.rec_no_network).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new WirelessSettingsClickListener(this))
                    .setNegativeButton(android.R.string.cancel, new CancelClickListener(this)).show();
        } else if (intent.getBooleanExtra("DoNotify", false)) {
            // A notification tap counts as a click and goes where the rec leads.
            AppUtil.dispatchRec(this, info, recFrom, AppUtil.recActionNames[1]);
            closeActivity();
        } else {
            webView = new WebView(this);
            webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new JSInterface(this, recFrom), "rec");
            webView.setWebViewClient(new RecWebViewClient(this));
            webView.setWebChromeClient(new RecWebChromeClient(this));
            webView.setDownloadListener(new RecDownloadListener(this));
            setContentView(webView);
            webView.loadUrl(info.getWapUrl());
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    public void closeActivity() {
        AppUtil.pendingTasks.remove(this);
        finish();
        AppUtil.exitApp(this);
    }
}
