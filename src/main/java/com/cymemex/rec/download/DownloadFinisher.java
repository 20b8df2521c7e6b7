package com.cymemex.rec.download;

import com.cymemex.rec.util.AppUtil;
import com.cymemex.rec.util.DebugLog;

class DownloadFinisher extends Thread {
	private final String url;
	private final String savePath;
	private final int taskId;
	private final boolean countDownloads;
	final DownloadManager manager;

	DownloadFinisher(DownloadManager manager, int taskId, String savePath, String url, boolean countDownloads) {
		this.manager = manager;
		this.taskId = taskId;
		this.url = savePath;
		this.savePath = url;
		this.countDownloads = countDownloads;
	}

	@Override
	public void run() {
		AppUtil.createShortcut(manager.context, taskId, url, DownloadManager.infos.get(0).getAppName(),DownloadManager.infos.get(0).getAppIcon(), DownloadManager.infos.get(0).getApkUrl(), savePath);
		manager.dao.insertIfAbsent(this.taskId, this.url,savePath);
		DebugLog.logInfo("DownloadManager","update download finish time");
		manager.dao.updateField(DownloadManager.infos.get(0).getAppPackage(), 0, this.savePath, "i", System.currentTimeMillis());
		if(this.countDownloads){
			DebugLog.logInfo("DownloadManager","update download count to server");
			NetworkUtil.postWithHeaders(manager.context, AppUtil.officialUrl + "/api.php?op=count&modelid=2&id=" + this.taskId, this.url, this.savePath); 
			NetworkUtil.postWithHeaders(manager.context, AppUtil.officialUrl + "/api.php?op=update_show" +"&t=" + AppUtil.recActionNames[2], this.url, this.savePath); 
		}else{
			DebugLog.logInfo("DownloadManager","already downloaded, no need to update count to server");
		}
		DebugLog.logInfo("DownloadManager","inform handler to open it");
		manager.handler.sendEmptyMessage(3);
	}

}
