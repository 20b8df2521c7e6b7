package com.renmelix.five;

import com.qq.e.ads.banner.BannerADListener;
import com.cymemex.rec.settings.RewardManager;

/**
 * Listens to the ad service's banner: a click earns points like a click on the own banner.
 */
class BannerAdListener implements BannerADListener {

	@Override
	public void onADReceiv() {

	}

	@Override
	public void onNoAD(int code) {

	}

	@Override
	public void onADClicked() {
		if (RewardManager.onBannerClick(AdHelper.appContext)) {
			AdHelper.adContainer.removeAllViews();
		}
	}
}
