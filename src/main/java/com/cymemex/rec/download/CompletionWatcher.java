/*
 * Polls a download task once a second until every part reports finished, then hands the saved file
 * path to the task's listener, which starts the finishing step.
 */
package com.cymemex.rec.download;

class CompletionWatcher extends Thread {
	final DownloadTask task;

	CompletionWatcher(DownloadTask task) {
		this.task = task;
	}

	/**
	 *check all segments downloaded
	 */
	@Override
	public void run() {
		do {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while(task.allPartsDone() == false);
		
		if (task.listener != null) { // ready, onResult starts DownloadFinisher
			task.listener.onResult(task.taskId, task.packageName, task.file.getPath(), task.recFrom, true);
		}
		System.gc();
	}
}
