/*
 * One-second timer step for the banner. It counts down, and at zero, if a picture has loaded, it
 * shows the newest flipper child, trims the oldest, reports the show and starts the next load. It
 * then reschedules itself through scheduleTick.
 */
package com.cymemex.rec;

import com.cymemex.rec.util.AppUtil;
import com.cymemex.rec.util.UpdateShowReporter;

/**
 * 广告翻页定时器
 */
class BannerTickRunnable implements Runnable {

    final BannerView2 banner;


    BannerTickRunnable(BannerView2 banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        banner.countdown--;
        if (banner.countdown <= 0) {
            if (banner.hasBitmap) {  //有图才会切换
                banner.currentAd = banner.nextAd;
                if (banner.flipper.getChildCount() > 1)
                    banner.flipper.setDisplayedChild(banner.flipper
                            .getChildCount() - 1);
                // Dropping the oldest above three children keeps the flipper from growing; for
                // example, four views become three.
                if (banner.flipper.getChildCount() > 3)
                    banner.flipper.removeViewAt(0);
                UpdateShowReporter t = new UpdateShowReporter(banner.context,
                        banner.currentAd, banner.adSlotId,
                        AppUtil.recActionNames[0]);
                t.start();

                Thread thread = new Thread(banner.loadTask);
                thread.start();
            }
            // Reset even when no picture is ready, so a failed load waits a full refresh period
            // before the next check.
            banner.countdown = banner.refreshSeconds;
        }

        banner.scheduleTick(false);
    }
}
