/*
 * Turns DownloadManager's numbered messages into notifications, toasts and activity launches on
 * the handler's thread, mostly for the queue head, infos.get(0). Codes 1 and 2 show start and
 * progress notifications, 3 opens the package installer and posts a notification leading back to
 * RecActivity, 4 and 5 toast duplicate and queued tasks, and 6 reports failure. Codes 3 and 6 end
 * with startNext.
 */
package com.cymemex.rec.download;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cymemex.rec.RecActivity;
import com.cymemex.rec.util.AppUtil;
import com.cymemex.rec.util.NotificationHelper;

import java.lang.ref.WeakReference;

@SuppressLint("HandlerLeak")
class ProgressHandler extends Handler {
	private WeakReference contextRef;
	private Context context;
	final DownloadManager manager;
	private int defaultIcon = 0;
	
	ProgressHandler(DownloadManager manager, Context context) {
		this.manager = manager;
		contextRef = new WeakReference(context);
		this.context = (Context) contextRef.get();
		// The host app's icon replaces the system download icons when the queued package is this
		// app itself.
		defaultIcon = AppUtil.getAppIcon(context);
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages arriving after the queue emptied are dropped, so no case indexes an empty list.
		if (DownloadManager.tasks.size() == 0 || DownloadManager.infos.size() == 0) {
			return;
		}
		Intent intent = new Intent();
		switch (msg.what) {
		case 1://download started, choose the notification icon
			manager.notificationIcon = android.R.drawable.stat_sys_download;
			if(DownloadManager.infos.get(0).getAppPackage().equals(context.getPackageName())){//downloading this app itself
				manager.notificationIcon = defaultIcon;
				manager.ownPackage = true;
			}else{
				manager.ownPackage = false;
			}
			DownloadManager.infos.get(0).setAppDesc(DownloadManager.infos.get(0).getAppName() + "开始下载");
			
			NotificationHelper.showNotification(context, intent,DownloadManager.infos.get(0), Notification.FLAG_AUTO_CANCEL, manager.notificationIcon, manager.showToast);
			if(manager.showToast)
				Toast.makeText(context, DownloadManager.infos.get(0).getAppDesc(),Toast.LENGTH_SHORT).show();
			break;
		case 2://progress of the file being downloaded
			
			manager.notificationIcon = android.R.drawable.stat_sys_download;
			if(manager.ownPackage){//downloading this app itself
				manager.notificationIcon = defaultIcon;
			}
			DownloadManager.infos.get(0).setAppDesc("正在下载，已下载 " + msg.obj + "%");
			NotificationHelper.showNotification(context, intent, DownloadManager.infos.get(0), Notification.FLAG_AUTO_CANCEL, manager.notificationIcon, false);
			break;
		case 3://install them
			
			DownloadManager.infos.get(0).setAppDesc("下载完成，请点击安装");
			// onResult has already replaced apkUrl with the local file path, so this is a
			// filesystem path, not the remote URL.
			String apkFilePath = DownloadManager.infos.get(0).getApkUrl();
			
			Intent openOrInstall = new Intent(Intent.ACTION_VIEW);
			openOrInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// FLAG_ACTIVITY_NEW_TASK is required because the context may not be an activity.
			openOrInstall.setDataAndType(Uri.parse("file://" + apkFilePath), "application/vnd.android.package-archive");
			context.startActivity(openOrInstall);
			
			manager.notificationIcon = android.R.drawable.stat_sys_download_done;
			if(DownloadManager.infos.get(0).getAppPackage().equals(context.getPackageName())){//downloading this app itself
				manager.notificationIcon = defaultIcon;
			}
			
			Intent back = new Intent(context, RecActivity.class);
			back.putExtra("DoInstall", true);
			back.putExtra("apkPath", DownloadManager.infos.get(0).getApkUrl());
			back.putExtra("apkID", DownloadManager.infos.get(0).getAppId());
			back.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			long currentTime=System.currentTimeMillis();
			// A data URI built from the current time makes each intent distinct under
			// Intent.filterEquals, which compares data.
			back.setData(Uri.parse("custom://"+ currentTime));

			NotificationHelper.showNotification(context, back,DownloadManager.infos.get(0), Notification.FLAG_NO_CLEAR, manager.notificationIcon, true);

			if(manager.showToast)
				Toast.makeText(context,DownloadManager.infos.get(0).getAppDesc() + "，安装后自动删除安装包"+ "，不再占用手机空间",Toast.LENGTH_LONG).show();

			// Runs after the installer was launched; it removes this head and starts the next task
			// or exits.
			manager.startNext();
			break;
		case 4://duplicate download task
			if(manager.showToast)
				Toast.makeText(context, msg.obj + " 已经在下载任务中",Toast.LENGTH_LONG).show();
			break;

		case 5: // task queued behind the running one
			if(manager.showToast)
				Toast.makeText(context, "已添加 " + DownloadManager.infos.get(DownloadManager.infos.size()-1).getAppName() + " 下载任务",Toast.LENGTH_LONG).show();
			break;
		case 6: // handling exception
			// Non-empty text from onMessage is shown as is; onError and empty text fall back to a
			// generic failure toast naming the head app.
			if (msg.obj != null && !"".equals(msg.obj)) {
				if(manager.showToast)
					Toast.makeText(context, msg.obj.toString(),Toast.LENGTH_LONG).show();
			} else if(manager.showToast)
				Toast.makeText(context, DownloadManager.infos.get(0).getAppName() + " 下载失败，请稍后重试",Toast.LENGTH_LONG).show();

			manager.startNext();
			break;
		}
	}
}
