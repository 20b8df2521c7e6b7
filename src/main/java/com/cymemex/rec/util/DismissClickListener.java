/*
 * Click handler that dismisses the dialog it was built with when its view is tapped.
 */
package com.cymemex.rec.util;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

	DismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}

	private final Dialog dialog;

}
