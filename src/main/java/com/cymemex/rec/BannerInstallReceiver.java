/*
 * Listens for the SDK's own new_install broadcast. It drops the installed package's ad from both
 * the pending and the shown list of its BannerView2, so that app is not advertised again.
 */
package com.cymemex.rec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cymemex.rec.util.DebugLog;

/**
 * 广告应用安装监听器
 */
class BannerInstallReceiver extends BroadcastReceiver {

    final BannerView2 banner;

    BannerInstallReceiver(BannerView2 banner) {
        this.banner = banner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !intent.getAction().equals("com.cymemex.rec.new_install"))
            return;

        String packageName = intent.getStringExtra("package");
        DebugLog.logInfo("BannerView", "new installed package::: " + packageName);
        // A missing package extra leaves both lists unchanged.
        if (packageName != null) {
            BannerView2.removeAdByPackage(banner.pendingAds, packageName);
            BannerView2.removeAdByPackage(banner.shownAds, packageName);
        }
    }
}
