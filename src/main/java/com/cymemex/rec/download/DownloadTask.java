package com.cymemex.rec.download;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.cymemex.rec.util.AppUtil;
import com.cymemex.rec.util.ResultCallback;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends Thread {
	private URL url;
	private int partCount;
	File file;
	private RangeDownloader[] parts;
	private int downloaded = 0;
	private int totalSize = 0;
	private int retryCount = 0;
	private int reportedPercent = 0;
	String packageName;
	private String downloadUrl;
	private String saveDir;
	int taskId = 0;
	private Context context;
	ResultCallback listener;
	String recFrom;
	private String iconUrl;
	boolean failed = false; // a part has given up
 
	public DownloadTask(final Context context, final int id, final String iconUrl, String packageName, String downloadUrl, String saveDir, int partCount, final String recFrom, ResultCallback listener) {
		this.taskId = id;
		this.packageName = packageName;
		this.iconUrl = iconUrl;
		this.downloadUrl = downloadUrl;
		this.saveDir = saveDir;
		this.partCount = partCount;
		this.listener = listener;
		this.recFrom = recFrom;
		this.context = context;
	}

	private void startParts() { // create some download thread to download
		if (partCount == 0) {
			partCount = 3;
		}
		if (totalSize <= 0) { // size unknown: one part reads the whole file
			partCount = 1;
		}
		this.parts = new RangeDownloader[partCount];
		int	roughSize = this.totalSize / this.parts.length;
		int	mod = this.totalSize % this.parts.length; // such as mod=3 means 3bytes will inc to last part

		for (int i = 0; i < parts.length; i++) {
			int start = i * roughSize;
			int end = (i + 1) * roughSize - 1;
			//must consider the "mod
			if (i == parts.length - 1)
				end = end + mod;
			parts[i] = new RangeDownloader(this, url, file, start, end, i + 1, listener); // create a segmentation thread (Range)
			parts[i].setPriority(7); // set the thread priority (Thread class inherits 1-10)
			parts[i].start(); //  thread starts
		}

		if (listener != null) {
			listener.onStarted(this.taskId, this.packageName, this.totalSize, this.recFrom);
		}

		final Thread watcher= new CompletionWatcher(this);//used to determine the completion of all segments downloaded
		watcher.start();
	}
	
	//judge all parts status: allPartsDone?
	final boolean allPartsDone() {
		boolean done = true;
		for (int i = 0; i < parts.length; i++) {
			if (!parts[i].isFinished()) {
				done = false;
			}
		}
		return done;
	}

	protected int getPercent() {
		return downloaded * 100 / totalSize;
	}

	protected synchronized void addProgress(int val) {
		downloaded += val;

	}

	protected int getReportedPercent() {
		return reportedPercent;
	}
	
	protected synchronized void subtractProgress(int val) { // for retry
		downloaded -= val;
	}

	protected void setReportedPercent(int value) {
		reportedPercent = value;
	}

	@Override
	public void run() {
		// check storage before downloading
		if (saveDir == null) {
			if (listener != null) {
				listener.onMessage(0, "没有SD卡，或SD卡不能写入，无法下载");
			}
			return;
		}
		if (AppUtil.getFreeSpaceMb() <= 15) {
			if (listener != null) {
				listener.onMessage(0, "SD卡剩余空间不足，无法下载");
			}
			return;
		}

		HttpURLConnection connection = null;
		try {
			String fileName = AppUtil.getFileName(downloadUrl);
			// check the download file name
			if (fileName == null) {
				throw new RuntimeException("Cannot get the file name...");
			}
			fileName = fileName.replaceAll("%", "");
			file = new File(saveDir + fileName);

			// if downloaded yet, ignore
			PackageInfo pkg = AppUtil.getArchiveInfo(context, saveDir + fileName);
			if (pkg != null) {
				if (listener != null) {
					listener.onResult(this.taskId,this.packageName,file.getPath(),this.recFrom, false);
				}
				return;
			}
			//Get the full packet information 
			this.url = new URL(downloadUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty("Referer", "Cymemex SDK ver=7, get apk size");
			connection.setConnectTimeout(10 * 1000);
			connection.connect();

			if (connection.getResponseCode() == 200) {//has response
				//get the file size
				this.totalSize = connection.getContentLength(); // as bytes
				if (totalSize > 0) { // need download
					try (RandomAccessFile accessFile = new RandomAccessFile(file, "rw")) {
						accessFile.setLength(totalSize);
					}
				}
			} else {
				// if the code is not 200, close the connection and retry
				connection.disconnect();
				if (retryCount > 5) {
					throw new RuntimeException("Cannot get the file size...");
				} else {
					Thread.sleep(5 * 1000); // need timeout when it cannot request http
					retryCount = retryCount + 1;
					run();
				}
				return;
			}

		} catch (Exception ex) {
			if (listener != null) {
				listener.onMessage(0, "");
			}
			ex.printStackTrace();
			return;
		} finally {
			if (connection != null) {
				connection.disconnect(); // close current http connection to release resources
			}
		}
		
		try {
			String iconKey = "i/";
			if (AppUtil.loadPicture(iconKey, this.iconUrl) == null) {
				NetworkUtil.loadBitmapFromUrl(iconKey, this.iconUrl);
			}
			startParts();
		} catch (Exception ex) {
			ex.printStackTrace();
			if (listener != null) {
				listener.onError(0);
			}
		}
	}
	
}
