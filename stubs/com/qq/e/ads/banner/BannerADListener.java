// Stand-in for the ad SDK's banner listener (com.qq.e.ads.banner.BannerADListener).
package com.qq.e.ads.banner;

public interface BannerADListener {

	void onADReceiv();

	void onNoAD(int code);

	void onADClicked();
}
