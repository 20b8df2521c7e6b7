package com.renmelix.five;

import com.cymemex.rec.settings.RewardManager;
import com.cymemex.rec.util.StatusCallback;

class AdStateListener implements StatusCallback {

	@Override
	public void onAdEnd() {
		// When the own ads run out, the refresh handler swaps in a BannerView.
		AdHelper.refreshHandler.sendEmptyMessage(1);
	}

	@Override
	public void onAdClick() {
		// The banner is removed only when onBannerClick returns true.
		if (RewardManager.onBannerClick(AdHelper.appContext)) {
			AdHelper.adContainer.removeAllViews();
			AdHelper.destroyBanner();
		}
	}

	@Override
	public void onAdFailed() {

	}

	@Override
	public void onAdLoaded() {

	}
}
