/*
 * Handles each message by showing a banner in MainActivity.bottomBar when adAllowedB is set and
 * height over width is at least 1.5 (1920/1080 gives 1.78), then always calls maybeShowAd.
 */
package com.renmelix.five;

import android.os.Handler;
import android.os.Message;

import com.cymemex.rec.settings.RewardManager;

class AdHandler extends Handler {
    final MainActivity activity;

    AdHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if ((double) AdHelper.screenHeight / AdHelper.screenWidth >= 1.5d && RewardManager.adAllowedB) {
            AdHelper.showBanner(this.activity, MainActivity.bottomBar);
        }
        this.activity.maybeShowAd();
    }
}
