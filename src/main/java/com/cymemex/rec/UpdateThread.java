package com.cymemex.rec;

import com.cymemex.rec.download.NetworkUtil;
import com.cymemex.rec.util.AppUtil;
import com.cymemex.rec.util.DebugLog;

/**
 * Update the picture and show the app
 *
 */
class UpdateThread extends Thread {

	String key;
	final RecManager manager;
	
	public UpdateThread(RecManager mgr, String iconKey) {
		manager = mgr;
		key = iconKey;
	}
	
	@Override
	public void run() {
		
		if (AppUtil.loadPicture("i/", key) == null) {
			NetworkUtil.loadBitmapFromUrl("i/", key);
		}
		
		if (RecManager.currentRec.getAutoDown() == 3 
				&& RecManager.currentRec.getActiveType() != 7
				&& NetworkUtil.getNetworkType(RecManager.context) >= 2) {
			// auto download
			RecManager.handler.sendEmptyMessage(1);
			NetworkUtil.postWithHeaders(RecManager.context, 
					AppUtil.officialUrl + "/api.php?op=update_show" + 
			"&t=" + AppUtil.recActionNames[1], RecManager.currentRec.getAppPackage(), AppUtil.recViewNames[0]);
		} else {
			RecManager.handler.sendEmptyMessage(2);
		}
		
		DebugLog.logInfo("RecManager", AppUtil.recViewNames[0] + ", update step::: " 
				+ AppUtil.recActionNames[0] + " log to server");

		NetworkUtil.postWithHeaders(
				RecManager.context,
				AppUtil.officialUrl + "/api.php?op=update_show" + "&t="
						+ AppUtil.recActionNames[0], RecManager.currentRec.getAppPackage(), AppUtil.recViewNames[0]);
	}
}
