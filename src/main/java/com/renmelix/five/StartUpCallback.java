/*
 * When the recommendation-list update succeeds, this lets the splash screen be skipped and
 * schedules its finish; on failure nothing happens.
 */
package com.renmelix.five;

import com.cymemex.rec.util.DialogCallback;

class StartUpCallback implements DialogCallback {

	final StartUpHandler handler;

	StartUpCallback(StartUpHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onFail() {

	}

	@Override
	public void onSuccess() {
		handler.activity.canSkip = true;
		handler.activity.finishAfterDelay();
	}
}
