/*
 * Drives the StartUp splash screen through three messages. Message 0 checks the version and, if it
 * is official, schedules message 2 after ten seconds and starts a recommendation update whose
 * success does the same as message 2. Message 1 opens Welcome only once, reports the startup time
 * in seconds and then finishes the activity.
 */
package com.renmelix.five;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cymemex.rec.RecManager;
import com.cymemex.rec.download.NetworkUtil;
import com.cymemex.rec.util.AppUtil;

class StartUpHandler extends Handler {

	final StartUp activity;

	StartUpHandler(StartUp activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			final boolean official = AppUtil
					.checkOfficialVersion(activity, 4);
			if (official) {
				activity.allowFinish();
				AdHelper.appChannel = AppUtil.getChannel(activity);
				activity.splashHandler.sendEmptyMessageDelayed(2, 10 * 1000);
				AppUtil.initScreenConfig(activity);
				RecManager recManager = new RecManager(activity);
				recManager.updateRecList(new StartUpCallback(this));
			}
			break;
		case 1:
			if (!activity.isDone) {
				activity.isDone = true;
				activity.splashHandler.removeMessages(1);
				activity.startActivity(new Intent(activity, Welcome.class));
				final long finishTime = System.currentTimeMillis();
				AppUtil.cache.clear();
				// Integer division gives whole seconds: a start that took 3,500 ms records "3".
				AppUtil.cache.put("time", (finishTime - activity.startTime)
						/ 1000 + "");
				NetworkUtil.reportEvent(activity, "StartUpTime", AppUtil.cache);
				activity.finish();
			}
			break;
		case 2:
			activity.canSkip = true;
			activity.finishAfterDelay();
			break;
		default:

			break;
		}
	}
}
