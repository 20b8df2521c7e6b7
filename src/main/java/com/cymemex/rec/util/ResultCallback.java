/*
 * Reports a task's events: start with total size, progress percentages, messages, a result with
 * package and file path, or an error code.
 */
package com.cymemex.rec.util;

public interface ResultCallback {
	public void onProgress(int percent);
	public void onMessage(int what, String msg);
	public void onResult(int taskId, String packageName, String filePath, String recFrom, boolean countDownloads);
	public void onStarted(int taskId, String packageName, int totalSize, String recFrom);
	public void onError(int errorCode);
}
