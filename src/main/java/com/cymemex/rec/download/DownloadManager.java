/*
 * Keeps a process-wide FIFO download queue as two parallel static lists, tasks and infos, whose
 * index 0 is the running task. addTask appends a task and starts it only when the queue was empty.
 * The ResultCallback methods turn task events into handler messages or worker threads.
 * ProgressHandler calls startNext after a finish or failure to drop the head and start the
 * following task.
 */
package com.cymemex.rec.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cymemex.rec.database.DbManager;
import com.cymemex.rec.util.AppInfo;
import com.cymemex.rec.util.AppUtil;
import com.cymemex.rec.util.DebugLog;
import com.cymemex.rec.util.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class DownloadManager implements ResultCallback {
	/**
	 * Parallel to tasks: entry i describes task i, so both lists must be added to and removed from
	 * together.
	 */
	static List<AppInfo>	infos = new ArrayList<AppInfo>();
	static List	tasks = new ArrayList();
	Handler	handler;
	Context	context;
	DbManager dao;
	boolean showToast = false;
	int notificationIcon = android.R.drawable.stat_sys_download; //default
	boolean ownPackage = false;
	private static DownloadManager instance = null;

	private DownloadManager(Context context) {
		this.context = context;
		this.handler = new ProgressHandler(this, context);
		dao = DbManager.getInstance(context);
	}
	
	/**
	 * Not synchronized; the first Context passed is kept until reset() clears the instance, while
	 * the static queues outlive reset.
	 */
	public static DownloadManager getInstance(Context context){
		if(instance==null){
			instance = new DownloadManager(context);
		}
		return instance;
	}
	
	public static void reset(){
		instance = null;
	}
	
	public static boolean isBusy(){
		return ((instance!=null) && (tasks.size()>0));
	}
	
	/**
	 * Called by ProgressHandler after message 3 or 6; removing index 0 from both lists keeps them
	 * aligned, and an emptied queue calls AppUtil.exitApp.
	 */
	final void startNext(){
		tasks.remove(0);
		infos.remove(0);
		if(tasks.size()>0){
			DownloadTask next = (DownloadTask)tasks.get(0);
			next.start();
		}else{
			AppUtil.exitApp(context);
		}
	}

	@Override
	public void onProgress(int percent) {
		// Logs only at multiples of ten, so 30% is logged but 31% is not; every value still
		// reaches the handler as message 2.
		if(percent%10==0){
			 DebugLog.logInfo("DownloadManager","downloading... " + percent + "%");
		}
		Message msg = handler.obtainMessage(2, percent);
		handler.sendMessage(msg);
	}

	@Override
	public void onStarted(final int id, final String packageName, final int totalSize, final String recFrom) {
		DebugLog.logInfo("DownloadManager","start downloading... " + packageName);
		handler.sendEmptyMessage(1);
		TaskStarter starter = new TaskStarter(DownloadManager.this,id,packageName, recFrom);
		starter.start();
	}

	@Override
	public void onResult(final int id, final String packageName, final String filePath,final String recFrom, final boolean countDownloads) {
		DebugLog.logInfo("DownloadManager","download finished -> " + packageName);
		infos.get(0).setApkUrl(filePath);
		DownloadFinisher finisher = new DownloadFinisher(DownloadManager.this, id, packageName, recFrom, countDownloads);
		finisher.start(); //thread save data
	}

	@Override
	public void onError(int code) {
		handler.sendEmptyMessage(6);
	}

	@Override
	public void onMessage(int code, String message) {
		DebugLog.logError("DownloadManager", message);
		Message msg = handler.obtainMessage(6, message);
		handler.sendMessage(msg);
	}
	
	public void addTask(int rid, String packageName, String apkUrl, String title, String iconUrl, int partCount, String recFrom, boolean showToast) {
		// A task whose URL matches a queued entry is rejected with message 4, and nothing is
		// added.
		for(AppInfo info:infos){
			if(info.getApkUrl().equals(apkUrl)){
				Message message = handler.obtainMessage(4, title);
				handler.sendMessage(message);
				return;
			}
		}
		String saveDir = AppUtil.resolveStoragePath("a/");

		AppInfo info = new AppInfo();
		info.setAppName(title);
		info.setAppIcon(iconUrl);
		info.setAppId(rid);
		info.setAppPackage(packageName);
		info.setApkUrl(apkUrl);

		this.showToast = showToast;
		tasks.add(new DownloadTask(context, rid, iconUrl, packageName, apkUrl, saveDir, partCount, recFrom, this));
		infos.add(info);
		DebugLog.logInfo("DownloadManager","Add to download list..." + packageName);
		// A second or later task only triggers message 5 and waits until startNext reaches it.
		if(tasks.size()>1){
			Message message = handler.obtainMessage(5, title);
			handler.sendMessage(message);
		}else if(tasks.size()>0){
			DownloadTask next = (DownloadTask)tasks.get(0);
			next.start();
		}
	}
}
