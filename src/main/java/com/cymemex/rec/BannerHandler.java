/*
 * Runs on the thread that built BannerView2 after each banner load. Message 1 builds an
 * icon-and-text view and message 2 a full image view, and the new view is appended to the banner's
 * flipper. The first ad to arrive becomes current, and its show is reported. The countdown then
 * starts at refreshSeconds and the next load begins.
 */
package com.cymemex.rec;

import android.os.Handler;
import android.os.Message;

import com.cymemex.rec.util.AppUtil;
import com.cymemex.rec.util.UpdateShowReporter;

/**
 * 广告展示句柄
 */
class BannerHandler extends Handler {

    final BannerView2 banner;


    BannerHandler(BannerView2 banner) {
        this.banner = banner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 1:
                banner.currentView = new BannerTextView(banner, banner.context, banner.nextAd, banner.bannerBitmap);
                banner.flipper.addView(banner.currentView);
                break;

            case 2:
                banner.currentView = new BannerImageView(banner, banner.context, banner.bannerBitmap);
                banner.flipper.addView(banner.currentView);
                break;
        }

        // A child count of one means this is the very first view. Views added later are promoted
        // by BannerTickRunnable, which also starts the loads after that.
        if (banner.flipper.getChildCount() == 1 && banner.nextAd != null) {
            banner.currentAd = banner.nextAd;

            UpdateShowReporter t = new UpdateShowReporter(banner.context,
                    banner.currentAd, banner.adSlotId,
                    AppUtil.recActionNames[0]);
            t.start();

            banner.scheduleTick(true);
            Thread thread = new Thread(banner.loadTask);
            thread.start();
        }
    }
}
