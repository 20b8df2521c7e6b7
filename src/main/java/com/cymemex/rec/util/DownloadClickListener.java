/*
 * Click handler for an update dialog. On a tap it queues the update URL as a download for this
 * app's own package, labelled with the given string resource, and then dismisses the dialog.
 */
package com.cymemex.rec.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.cymemex.rec.download.DownloadManager;

class DownloadClickListener implements View.OnClickListener {

	DownloadClickListener(Context context, UpdateInfo updateInfo, int messageStringId,
			Dialog dialog) {
		this.context = context;
		this.info = updateInfo;
		this.messageResId = messageStringId;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		DownloadManager.getInstance(context).addTask(1000, context.getPackageName(), info.url,
				context.getString(messageResId), "", 2, AppUtil.recViewNames[5], true);
		dialog.dismiss();
	}

	private final Context context;
	private final UpdateInfo info;
	private final int messageResId;
	private final Dialog dialog;

}
