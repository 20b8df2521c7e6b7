/*
 * Listener for the exit dialog's OK button. Its onClick is empty, so a click only closes the
 * dialog.
 */
package com.renmelix.five;

import android.content.DialogInterface;

class AdDialogListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
