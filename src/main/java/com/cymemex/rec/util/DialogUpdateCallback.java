/*
 * UpdateCallback used by UpdateHelper.checkUpdate. When an update is reported, it builds the
 * prompt with UpdateHelper.createUpdateDialog and shows it at once. The no-update and unavailable
 * outcomes do nothing.
 */
package com.cymemex.rec.util;

import android.app.Dialog;
import android.content.Context;

class DialogUpdateCallback implements UpdateCallback {
    private final Context context;

    DialogUpdateCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onNoUpdate() {
    }

    @Override
    public void onUpdateAvailable(UpdateInfo ui) {
        Dialog dlg = UpdateHelper.createUpdateDialog(context, ui);
        dlg.show();
    }

    @Override
    public void onUnavailable() {
    }
}
