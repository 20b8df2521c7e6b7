package com.cymemex.rec.download;

import com.cymemex.rec.util.ResultCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class RangeDownloader extends Thread {
	// Current segmentation properties
	private URL downloadUrl; // download path
	private File file; // target file, opened for read and write
	private int startOffset = 0;
	private int endOffset = 0;
	private int written = 0;
	private int percent = 0;
	private int partIndex = -1;
	private DownloadTask task;
	private boolean finished = false;
	private int retryCount = 0;
	private ResultCallback listener;

	protected RangeDownloader(DownloadTask task, URL url, File file, int startOffset, int endOffset, int partIndex, ResultCallback listener) {
		this.downloadUrl = url;
		this.file = file;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
		this.task = task;
		this.partIndex = partIndex;
		this.listener = listener;
	}

	protected boolean isFinished() {
		return finished;
	}

	@Override
	public void run() {
		// nothing to do once more than this part has been written; a part of unknown size (end below start) reads to the end
		if (endOffset >= startOffset && written > (endOffset - startOffset + 1))
			return;

		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) downloadUrl.openConnection();
			connection.setConnectTimeout(10 * 1000);
			connection.setRequestProperty("Referer", "Cymemex SDK ver=7, download part::" + partIndex);
			if (endOffset >= startOffset)
				connection.setRequestProperty("Range", "bytes=" + (startOffset) + "-" + endOffset);
			if (connection.getResponseCode() == 200 || connection.getResponseCode() == 206) {
				retryCount = 0;
				// both are closed when the part ends or fails
				try (BufferedInputStream bis = new BufferedInputStream(connection.getInputStream());
						RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
					byte[] buffer = new byte[1024]; // 1k
					int length = 0;
					raf.seek(startOffset);
					while ((length = bis.read(buffer)) != -1) {
						synchronized (raf) {
							raf.write(buffer, 0, length);
						}
						written += length;
						task.addProgress(length);
						if (listener != null) {
							percent = task.getPercent();
							if (percent > task.getReportedPercent()) {
								listener.onProgress(percent);
								task.setReportedPercent(percent);
							}
						}
					}
				}
				connection.disconnect();
				finished = true;
			} else {
				connection.disconnect();
				if (retryCount <= 5) {
					Thread.sleep(5 * 1000);
					retryCount = retryCount + 1;
					run();
				} else {
					throw new RuntimeException("ThreadId:" + partIndex + " cannot download its part...");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			if (retryCount <= 3) {
				try {
					Thread.sleep(5 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				retryCount++;
				task.subtractProgress(written);
				written = 0;
				run(); // retry again
			} else {
				synchronized (task) { // only the first part that gives up reports, or the queue skips a task per part
					if (listener != null && !task.failed) {
						listener.onError(partIndex);
					}
					task.failed = true;
				}
				this.finished = false;
			}
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
