/*
 * Dialog button handler that cancels the dialog and then closes the RecActivity.
 */
package com.cymemex.rec;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final RecActivity activity;

    CancelClickListener(RecActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        activity.closeActivity();
    }
}
