/*
 * Reacts to the SDK's own new_install broadcast. If the installed package is the one in
 * SpotManager's current spot ad, and that ad had a bitmap, it cancels any open dialog and starts a
 * SpotLoader to fetch a replacement.
 */
package com.cymemex.rec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cymemex.rec.util.DebugLog;

/**
 * 安装新应用后更新广告内容
 */
class SpotInstallReceiver extends BroadcastReceiver {

    /**
     * Holds the SpotManager whose current ad is checked when the SDK's install broadcast arrives.
     */
    final SpotManager spotManager;

    SpotInstallReceiver(SpotManager spotManager) {
        this.spotManager = spotManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !intent.getAction().equals("com.cymemex.rec.new_install"))
            return;

        String packageName = intent.getStringExtra("package");
        if (packageName != null) {
            DebugLog.logInfo("SpotView", "new installed package:: " + packageName);
            // With no current ad or no bitmap there is nothing to replace, so the broadcast is
            // ignored.
            if (spotManager.currentSpot != null && spotManager.bitmap != null) {   //之前有广告
                if (spotManager.currentSpot.getAppPackage().equals(packageName)) {
                    DebugLog.logInfo("SpotView", "Reload spot...");
                    if(spotManager.dialog!=null)
                        spotManager.dialog.cancel();
                    new SpotLoader(spotManager).start();
                }
            }
        }
    }
}
