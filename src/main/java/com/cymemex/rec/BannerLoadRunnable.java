/*
 * Background task that picks the next banner ad, fetches its picture and hands it to
 * BannerHandler. When the pending list is empty it is refilled from DbManager and filtered. On
 * success the ad moves from pending to shown and the mode is posted as the message code. On
 * failure the task waits and retries itself up to three times.
 */
package com.cymemex.rec;

import com.cymemex.rec.database.DbManager;
import com.cymemex.rec.download.NetworkUtil;
import com.cymemex.rec.util.AppInfo;
import com.cymemex.rec.util.AppUtil;
import com.cymemex.rec.util.DebugLog;

import java.util.ArrayList;
import java.util.Random;

/**
 * 广告加载线程
 */
class BannerLoadRunnable implements Runnable {

    final BannerView2 banner;


    BannerLoadRunnable(BannerView2 banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        // Cleared first, so that if this load fails BannerTickRunnable finds false and keeps the
        // current view.
        banner.hasBitmap = false;

        if (banner.pendingAds.size() == 0) {
            banner.random = new Random();
            banner.adCache = DbManager.getInstance(banner.context);
            banner.pendingAds = banner.adCache.getAllRecords();

            AppUtil.filterRecs(banner.adCache, banner.pendingAds, banner.installedPackages);
            if (banner.pendingAds.size() == 0) {
                DebugLog.logError("BannerView", "Nothing to show on banner...");

                if (banner.adListener != null) {
                    banner.adListener.onAdEnd();
                }
                return;
            }
        }
        banner.nextAd = (AppInfo) banner.pendingAds.get(0);

        // 1: 图标加文字, 2: 整幅图片
        banner.mode = 1;
        // Image mode needs a banner image. nextInt(10) gives 0 to 9, and 3 to 9 choose mode 2, so
        // about 7 in 10 such ads show as full images.
        if (!"".equals(banner.nextAd.getBannerImg()) && banner.nextAd.getBannerImg() != null)
            banner.mode = banner.random.nextInt(10) > 2 ? 2 : 1;

        if (banner.mode != 1 && banner.mode != 2)
            banner.mode = 1;

        String fileName = banner.nextAd.getAppIcon();
        String fileType = "i/";
        if (banner.mode == 2) {
            fileName = banner.nextAd.getBannerImg();
            fileType = "b/";
        }
        banner.bannerBitmap = AppUtil.loadPicture(fileType, fileName);
        if (banner.bannerBitmap == null) {
            banner.bannerBitmap = NetworkUtil.loadBitmapFromUrl(fileType, fileName);
        }

        banner.hasBitmap = banner.bannerBitmap != null;
        if (banner.hasBitmap) {
            banner.shownAds.add(banner.nextAd);
            banner.pendingAds.remove(banner.nextAd);

            // Once the last pending ad is shown, the shown list becomes the pending list and the
            // rotation restarts; cycleCount counts these completed passes.
            if (banner.pendingAds.size() == 0) {
                banner.pendingAds = banner.shownAds;
                banner.shownAds = new ArrayList();   //starts a new list
                banner.cycleCount++;
            }

            if (banner.adListener != null) {
                banner.adListener.onAdLoaded();
            }

            // After three passes onAdEnd fires, but loading and display carry on.
            if (banner.cycleCount >= 3) {
                if (banner.adListener != null) {
                    banner.adListener.onAdEnd();
                }
            }
            banner.retryCount = 0;
            banner.handler.sendEmptyMessage(banner.mode);

        } else {
            if (banner.adListener != null) {
                banner.adListener.onAdFailed();
            }

            if (banner.running) {
                // A network type above 0 waits 2 s, and 0 waits 10 s. The third failure in a row
                // fires onAdEnd and stops retrying.
                boolean wifiDownload = (NetworkUtil.getNetworkType(banner.context) > 0);
                int interval = wifiDownload ? 2000 : 10000;
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (++banner.retryCount >= 3) {
                    if (banner.adListener != null) {
                        banner.adListener.onAdEnd();
                    }
                } else {
                    // Retries by recursion on this same thread; any success resets retryCount to
                    // 0.
                    run();
                }
            }
        }
    }
}
