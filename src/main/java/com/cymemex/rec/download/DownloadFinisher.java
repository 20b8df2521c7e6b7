/*
 * Does the bookkeeping after a download on its own thread: it creates a shortcut through AppUtil,
 * records the task and its finish time in the database, optionally posts counts to the server,
 * then tells the handler to open the installer.
 */
package com.cymemex.rec.download;

import com.cymemex.rec.util.AppUtil;
import com.cymemex.rec.util.DebugLog;

class DownloadFinisher extends Thread {
	private final String packageName;
	private final String recFrom;
	private final int taskId;
	private final boolean countDownloads;
	final DownloadManager manager;

	DownloadFinisher(DownloadManager manager, int taskId, String packageName, String recFrom, boolean countDownloads) {
		this.manager = manager;
		this.taskId = taskId;
		this.packageName = packageName;
		this.recFrom = recFrom;
		this.countDownloads = countDownloads;
	}

	@Override
	public void run() {
		// Name, icon and URL come from infos.get(0), so the finished task must still be the queue
		// head; startNext removes it only after message 3 is handled.
		AppUtil.createShortcut(manager.context, taskId, packageName, DownloadManager.infos.get(0).getAppName(),DownloadManager.infos.get(0).getAppIcon(), DownloadManager.infos.get(0).getApkUrl(), recFrom);
		manager.dao.insertIfAbsent(this.taskId, this.packageName,recFrom);
		DebugLog.logInfo("DownloadManager","update download finish time");
		manager.dao.updateField(DownloadManager.infos.get(0).getAppPackage(), 0, this.recFrom, "i", System.currentTimeMillis());
		// False when DownloadTask found the archive already on disk, so server counts are posted
		// only for fresh downloads.
		if(this.countDownloads){
			DebugLog.logInfo("DownloadManager","update download count to server");
			NetworkUtil.postWithHeaders(manager.context, AppUtil.officialUrl + "/api.php?op=count&modelid=2&id=" + this.taskId, this.packageName, this.recFrom); 
			NetworkUtil.postWithHeaders(manager.context, AppUtil.officialUrl + "/api.php?op=update_show" +"&t=" + AppUtil.recActionNames[2], this.packageName, this.recFrom); 
		}else{
			DebugLog.logInfo("DownloadManager","already downloaded, no need to update count to server");
		}
		DebugLog.logInfo("DownloadManager","inform handler to open it");
		// Message 3 makes ProgressHandler launch the install view and then advance the queue.
		manager.handler.sendEmptyMessage(3);
	}

}
