package com.renmelix.five;

import com.cymemex.rec.settings.RewardManager;
import com.cymemex.rec.util.StatusCallback;

class AdStateListener implements StatusCallback {

	@Override
	public void onStart() {
		// Starting BannerView2 immediately asks the refresh handler to swap in a BannerView.
		AdHelper.refreshHandler.sendEmptyMessage(1);
	}

	@Override
	public void onStop() {
		// The banner is removed only when onBannerClick returns true.
		if (RewardManager.onBannerClick(AdHelper.appContext)) {
			AdHelper.adContainer.removeAllViews();
			AdHelper.destroyBanner();
		}
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onFinish() {

	}
}
