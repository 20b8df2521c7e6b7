/*
 * Updates the guide's skip button from countdown messages. A positive value n shows the skip label
 * followed by "(n)". A value of 0 shows the plain label, enables the button and attaches the close
 * listener.
 */
package com.renmelix.five;

import android.os.Handler;
import android.os.Message;

class GuideCountdownHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		if (msg.what > 0) {
			AdHelper.guideButton.setText(AdHelper.appContext
					.getString(R.string.skip) + "(" + msg.what + ")");
		} else {
			AdHelper.guideButton.setText(AdHelper.appContext
					.getString(R.string.skip));
			AdHelper.guideButton.setEnabled(true);
			AdHelper.guideButton.setOnClickListener(new GuideCloseListener(this));
		}
	}
}
