package com.cymemex.rec;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.cymemex.rec.download.DownloadManager;
import com.cymemex.rec.util.AppUtil;
import com.cymemex.rec.util.DebugLog;
import com.cymemex.rec.util.NotificationHelper;

class RecHandler extends Handler {
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			// AutoDown
			DebugLog.logInfo("RecManager", "AutoDown... " + RecManager.currentRec.getAppPackage());
			DownloadManager mgr = DownloadManager.getInstance(RecManager.context);
			mgr.addTask(RecManager.currentRec.getAppId(), RecManager.currentRec.getAppPackage(), 
					RecManager.currentRec.getApkUrl(), RecManager.currentRec.getAppName(), RecManager.currentRec.getAppIcon()
					, 3, AppUtil.recViewNames[0], false);
			
			if (RecManager.recCallback != null) {
				RecManager.recCallback.onComplete();
			}
			
			break;
		case 2:
			// Notify
			Intent intent = new Intent(RecManager.context, RecActivity.class);
			intent.putExtra("RecInfo", RecManager.currentRec);
			intent.putExtra("DoNotify", true);
			intent.putExtra("RecFrom", AppUtil.recViewNames[0]);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
			
			NotificationHelper.showNotification(RecManager.context, intent
					, RecManager.currentRec, Notification.FLAG_NO_CLEAR, -1, true);
			
			DebugLog.logInfo("RecManager", "Notify sent::::" + RecManager.currentRec.getAppName());
			
			if (RecManager.recCallback != null) {
				RecManager.recCallback.onComplete();
			}
			break;
		}
	}
}
