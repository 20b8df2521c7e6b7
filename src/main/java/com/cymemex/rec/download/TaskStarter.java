package com.cymemex.rec.download;

class TaskStarter extends Thread {
	private final String url;
	private final String savePath;
	private final int taskId;
	final DownloadManager manager;

	TaskStarter(DownloadManager manager, int taskId, String savePath, String url) {
		this.manager = manager;
		this.taskId = taskId;
		this.url = savePath;
		this.savePath = url;
	}

	@Override
	public void run() {
		manager.dao.insertIfAbsent(this.taskId, this.url,this.savePath);
	}

}
