/*
 * Handles each outcome of an update check: every outcome ends in AppUtil.exitApp, and when an
 * update exists it first posts a notification, marked FLAG_NO_CLEAR, whose intent opens
 * RecActivity with an AppInfo describing the new version.
 */
package com.cymemex.rec.util;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cymemex.rec.RecActivity;

class UpdateNotifier implements UpdateCallback {

	private final Context context;

	UpdateNotifier(Context context) {
		this.context = context;
	}

	@Override
	public void onNoUpdate() {
		AppUtil.exitApp(context);
	}

	@Override
	public void onUpdateAvailable(UpdateInfo updateInfo) {

		AppInfo appInfo = new AppInfo();
		appInfo.setAppId(4);
		int appNameId = ResourceHelper.getInstance(context).getStringId("app_name");
		appInfo.setAppName(context.getString(appNameId) + " v"
			+ updateInfo.version);
		appInfo.setAppDesc("新版发布，仅 " + AppUtil.formatSize(updateInfo.targetSize) + "，点击更新！");
		appInfo.setAutoDown(4);
		appInfo.setActiveType(1);
		appInfo.setAppPackage(context.getPackageName());
		// This replaces the app id set earlier, so the posted AppInfo carries the update's id.
		appInfo.setAppId(updateInfo.id);

		Intent recIntent = new Intent(context, RecActivity.class);
		recIntent.putExtra("RecInfo", appInfo);
		recIntent.putExtra("DoNotify", true);
		recIntent.putExtra("RecFrom", AppUtil.recViewNames[5]);
		recIntent
			.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		// A timestamp URI gives each intent distinct data, so Intent.filterEquals never matches it
		// to one built earlier.
		recIntent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
		NotificationHelper.showNotification(context, recIntent, appInfo,
			Notification.FLAG_NO_CLEAR, AppUtil.getAppIcon(context), true);

		DebugLog.logInfo("silenceUpdate", "sent update notify...");

		// Exit runs only after the notification call returns.
		AppUtil.exitApp(context);
	}

	@Override
	public void onUnavailable() {
		AppUtil.exitApp(context);
	}

}
