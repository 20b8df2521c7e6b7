/*
 * Handles the dialog's positive button: it sets exitPending before calling exitApp, so exitApp
 * sees the flag as true.
 */
package com.renmelix.five;

import android.content.DialogInterface;

class OnYesListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    OnYesListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.exitPending = true;
        this.activity.exitApp();
    }
}
