/*
 * Dialog button handler that opens the system wireless settings screen and cancels the dialog.
 * Unlike CancelClickListener, it leaves the RecActivity open.
 */
package com.cymemex.rec;

import android.content.DialogInterface;
import android.content.Intent;

class WirelessSettingsClickListener implements DialogInterface.OnClickListener {

    final RecActivity activity;

    WirelessSettingsClickListener(RecActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Intent intent = new Intent(
                android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        activity.startActivity(intent);
        dialog.cancel();
    }
}
