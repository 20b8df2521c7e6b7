/*
 * Records a started download through dao.insertIfAbsent on a separate thread, so onStarted, called
 * from a download thread, returns without waiting on the database.
 */
package com.cymemex.rec.download;

class TaskStarter extends Thread {
	private final String packageName;
	private final String recFrom;
	private final int taskId;
	final DownloadManager manager;

	TaskStarter(DownloadManager manager, int taskId, String packageName, String recFrom) {
		this.manager = manager;
		this.taskId = taskId;
		this.packageName = packageName;
		this.recFrom = recFrom;
	}

	@Override
	public void run() {
		manager.dao.insertIfAbsent(this.taskId, this.packageName,this.recFrom);
	}

}
