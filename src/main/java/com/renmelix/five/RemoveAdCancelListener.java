/*
 * Cancel listener for the remove-ad dialog. onClick is empty, so choosing cancel only closes the
 * dialog.
 */
package com.renmelix.five;

import android.content.DialogInterface;

class RemoveAdCancelListener implements DialogInterface.OnClickListener {

	final RemoveAdActivity activity;

	RemoveAdCancelListener(RemoveAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
