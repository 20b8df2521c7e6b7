/*
 * Handles the dialog's negative button: it clears exitPending before calling exitApp, so exitApp
 * sees the flag as false, and then starts a new game through GameView.instance.
 */
package com.renmelix.five;

import android.content.DialogInterface;

class OnNoListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    OnNoListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.exitPending = false;
        this.activity.exitApp();
        GameView.instance.startGame();
    }
}
