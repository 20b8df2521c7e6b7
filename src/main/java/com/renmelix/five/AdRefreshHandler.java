/*
 * Handles message 1 by clearing the ad container, stopping the BannerView2 and showing a
 * BannerView; other codes are ignored.
 */
package com.renmelix.five;

import android.os.Handler;
import android.os.Message;

class AdRefreshHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			AdHelper.adContainer.removeAllViews();
			AdHelper.destroyBanner();
			AdHelper.showBannerAd();
			break;

		default:
			break;
		}
	}
}
