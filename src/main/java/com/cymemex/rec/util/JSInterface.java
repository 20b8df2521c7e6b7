/*
 * Exposes its @JavascriptInterface methods to JavaScript, so a page shown for a RecActivity can
 * read the app version, network type and SDK level. The page can also close the activity, queue an
 * APK download, and change recommendation records through DbManager. Downloads and record changes
 * are tagged with the recFrom value given at construction.
 */
package com.cymemex.rec.util;

import android.os.Build;
import android.webkit.JavascriptInterface;

import com.cymemex.rec.RecActivity;
import com.cymemex.rec.database.DbManager;
import com.cymemex.rec.download.DownloadManager;
import com.cymemex.rec.download.NetworkUtil;

public class JSInterface{

	public JSInterface(RecActivity activity, String recFrom) {
		this.activity = activity;
		this.recFrom = recFrom;
	}

	@JavascriptInterface
	public int getAppVersion() {
		DebugLog.logInfo("Javascript", "getAppVersion::: ");
		return AppUtil.getVersionCode(activity);
	}

	@JavascriptInterface
	public int getNetworkType() {
		DebugLog.logInfo("Javascript", "getNetworkType::: ");
		return NetworkUtil.getNetworkType(activity);
	}

	@JavascriptInterface
	public void close() {
		activity.closeActivity();
	}
	
	@JavascriptInterface
	public void downloadAPK(int type, String url, String md5, String name, String pkg, int versionCode) {
		DownloadManager.getInstance(activity).addTask(type, pkg, url, name, "", 3, recFrom, true);
	}
	
	@JavascriptInterface
	public void dontNeed(int recId, String pkg) {
		DebugLog.logInfo("Javascript", "dontNeed::: "+recId+":"+pkg);
		DbManager dbManager = DbManager.getInstance(activity);
		dbManager.insertIfAbsent(recId, pkg, recFrom);
		dbManager.updateField(pkg, 0, recFrom, "i", 1L);
		dbManager.updateField(pkg, 0, recFrom, "j", 1L);
		dbManager.updateField(pkg, 0, recFrom, "c", 100L);
		
		activity.closeActivity();
	}
	
	@JavascriptInterface
	public int getAndroidOSVersion() {
		DebugLog.logInfo("Javascript", "getAndroidOSVersion::: ");
		return android.os.Build.VERSION.SDK_INT;
	}
	
	@JavascriptInterface
	public void clearOne(String pkg) {
		DebugLog.logInfo("Javascript", "clearOne::: "+pkg);
		DbManager dbManager = DbManager.getInstance(activity);
		dbManager.deleteByPackage(pkg);
	}
	
	@JavascriptInterface
	public void clearAll() {
		DebugLog.logInfo("Javascript", "clearAll::: ");
		DbManager dbManager = DbManager.getInstance(activity);
		dbManager.clearGhiTable();
	}
	
	private RecActivity activity;
	private String recFrom;
}
