package com.cymemex.rec;

import com.cymemex.rec.download.NetworkUtil;
import com.cymemex.rec.util.AppInfo;
import com.cymemex.rec.util.AppUtil;
import com.cymemex.rec.util.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Loads the picture of the next rec app that has a spot image and tells the listener whether a
 * spot is ready.
 */
class SpotLoader extends Thread {

    final SpotManager spot;

    SpotLoader(SpotManager spot) {
        this.spot = spot;
    }

    @Override
    public void run() {
        if (spot.shownSpots == null) {
            spot.shownSpots = new ArrayList();
        }
        if (spot.cachedSpots.isEmpty()) {
            spot.cachedSpots = spot.recStore.getAllRecords();
            AppUtil.filterRecs(spot.recStore, spot.cachedSpots, AppUtil.getUserAppPackages(SpotManager.context));
        }
        for (Iterator i = spot.cachedSpots.iterator(); i.hasNext(); ) {
            AppInfo info = (AppInfo) i.next();
            if ("".equals(info.getSpotImg()) || spot.shownSpots.contains(info)) {
                continue;
            }
            spot.bitmap = AppUtil.loadPicture("s/", info.getSpotImg());
            if (spot.bitmap == null) {
                spot.bitmap = NetworkUtil.loadBitmapFromUrl("s/", info.getSpotImg());
            }
            if (spot.bitmap != null) {
                spot.currentSpot = info;
                spot.shownSpots.add(info);
                if (spot.spotListener != null) {
                    spot.spotListener.onShow();
                }
                return;
            }
        }
        DebugLog.logError("SpotView", "No spot to show");
        if (spot.spotListener != null) {
            spot.spotListener.onDismiss();
        }
    }
}
