// Stand-in for the ad SDK's interstitial listener (com.qq.e.ads.interstitial.InterstitialADListener).
package com.qq.e.ads.interstitial;

public interface InterstitialADListener {

	void onADClicked();

	void onADClosed();

	void onADExposure();

	void onADLeftApplication();

	void onADOpened();

	void onADReceive();

	void onNoAD(int code);
}
