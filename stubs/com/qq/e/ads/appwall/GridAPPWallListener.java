// Stand-in for the ad SDK's app-wall listener (com.qq.e.ads.appwall.GridAPPWallListener).
package com.qq.e.ads.appwall;

public interface GridAPPWallListener {

	void onADDismissed();

	void onADPresent();

	void onNoAD(int code);
}
