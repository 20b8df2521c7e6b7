package com.cymemex.rec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the system's package-added broadcast on as com.cymemex.rec.new_install.
 */
public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() != null) {
            Intent installed = new Intent("com.cymemex.rec.new_install");
            installed.putExtra("package", intent.getData().getSchemeSpecificPart());
            context.sendBroadcast(installed);
        }
    }
}
