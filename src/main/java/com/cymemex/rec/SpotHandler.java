package com.cymemex.rec;

import android.os.Handler;
import android.os.Message;

class SpotHandler extends Handler {

	final SpotManager spotManager;
	
	SpotHandler(SpotManager mgr) {
		spotManager = mgr;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (spotManager.spotCallback != null)
			spotManager.spotCallback.onRefresh();
	}
}
