/*
 * Skip-button listener that closes the guide by removing guideView from guideContainer.
 */
package com.renmelix.five;

import android.view.View;

class GuideCloseListener implements View.OnClickListener {

	final GuideCountdownHandler handler;

	GuideCloseListener(GuideCountdownHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		AdHelper.guideContainer.removeView(AdHelper.guideView);
	}
}
