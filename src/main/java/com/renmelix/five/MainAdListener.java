/*
 * Tracks interstitial ad state in MainActivity's adLoaded flag: it is true once an ad is received,
 * and false after exposure, closing or no ad.
 */
package com.renmelix.five;

import android.view.KeyEvent;

import com.qq.e.ads.interstitial.InterstitialADListener;
import com.cymemex.rec.settings.RewardManager;
import com.cymemex.rec.util.AppUtil;

class MainAdListener implements InterstitialADListener {

	final MainActivity mainActivity;

	MainAdListener(MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public void onADClicked() {
		// A click records a spot reward and then sends a back key event.
		RewardManager.onSpotClick(MainActivity.instance);
		AppUtil.sendKeyEvent(KeyEvent.KEYCODE_BACK);
	}

	@Override
	public void onADClosed() {
		// Closing the ad continues the activity's exit flow through onExitRequested.
		mainActivity.adLoaded = false;
		mainActivity.onExitRequested();
	}

	@Override
	public void onADExposure() {
		mainActivity.adLoaded = false;
	}

	@Override
	public void onADLeftApplication() {

	}

	@Override
	public void onADOpened() {

	}

	@Override
	public void onADReceive() {
		mainActivity.adLoaded = true;
	}

	@Override
	public void onNoAD(int code) {
		mainActivity.adLoaded = false;
	}
}
