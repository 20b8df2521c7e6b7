/*
 * Posts one show log to the server's update_show API on a background thread, passing type as the t
 * query parameter.
 */
package com.cymemex.rec;

import com.cymemex.rec.database.DbManager;
import com.cymemex.rec.download.NetworkUtil;
import com.cymemex.rec.util.AppUtil;
import com.cymemex.rec.util.DebugLog;

class UpdateLogThread extends Thread {

    final CymemexService service;

    String type;

    String body;

    String tag;

    public UpdateLogThread(CymemexService service, String type, String body, String tag) {
        this.service = service;
        // Set on the caller's thread before start(), so ServiceStopThread already sees the flag as
        // busy until run() clears it.
        CymemexService.networkBusy = true;
        this.type = type;
        this.body = body;
        this.tag = tag;
    }

    @Override
    public void run() {
        // Refreshes AppUtil.lastLogId from the value stored under key i, defaulting to 0, before
        // posting.
        AppUtil.lastLogId = DbManager.getInstance(service.context).getDefLong("i", 0l);
        DebugLog.logInfo("CymemexService", "update " + type + " log to server");
        NetworkUtil.postToServer(service.context, AppUtil.serverUrl + "/api.php?op=update_show" + "&t=" + type, body, tag);
        CymemexService.networkBusy = false;
    }
}
