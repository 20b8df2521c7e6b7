/*
 * App-wall listener for the Welcome screen. All three callbacks are empty, so nothing happens on
 * display, dismissal or no ad.
 */
package com.renmelix.five;

import com.qq.e.ads.appwall.GridAPPWallListener;

class WelcomeAdListener implements GridAPPWallListener {

	final Welcome welcome;

	WelcomeAdListener(Welcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public void onADDismissed() {

	}

	@Override
	public void onADPresent() {

	}

	@Override
	public void onNoAD(int code) {

	}
}
