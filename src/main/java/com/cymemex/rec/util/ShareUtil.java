/*
 * Share helper that keeps one shared instance through getInstance. Its constructor starts a
 * ShareTextFetcher thread that fills shareText in the background. share opens the system chooser
 * with that text. If no text is available yet, share shows a no-network toast instead.
 */
package com.cymemex.rec.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.cymemex.rec.StringIds;
import com.cymemex.rec.database.DbManager;

/**
 * 分享工具类
 */
public class ShareUtil {
    private final String tag = "ShareUtil";

    /**
     * The fallback text that ShareTextFetcher sets when neither the cache nor the server supplies
     * one.
     */
    final String defaultShareText = "给你推荐一个下载应用的好地方，手机电脑打开都行：" + AppUtil.officialUrl;
    Context context;
    DbManager store;
    String shareText;
    private static ShareUtil instance;

    /**
     * The context from the first call is kept and used for every later call.
     */
    public static ShareUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ShareUtil(context);
        }

        return instance;
    }

    public ShareUtil(Context context) {
        this.context = context;
        store = DbManager.getInstance(context);
        new ShareTextFetcher(this).start();
    }

    public void share() {
        if (shareText != null && !"".equals(shareText)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "分享是个好事");
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            context.startActivity(Intent.createChooser(intent, "分享是个好事"));
        } else {
            Toast.makeText(context, StringIds.rec_no_network, Toast.LENGTH_LONG).show();
        }
    }
}
