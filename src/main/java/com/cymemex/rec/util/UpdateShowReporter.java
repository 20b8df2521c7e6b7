/*
 * Thread that records a recommended app's show or action locally, then reports it to the server.
 * An action equal to recActionNames[0] saves a new record. recActionNames[1] updates field "h"
 * with the current time. Either way, the thread then posts the app's package and source to
 * update_show, with the action as the t parameter.
 */
package com.cymemex.rec.util;

import android.content.Context;

import com.cymemex.rec.database.DbManager;
import com.cymemex.rec.download.NetworkUtil;

public class UpdateShowReporter extends Thread {
    private AppInfo info;
    private DbManager store;
    private String action;
    private Context context;
    private String source;

    public UpdateShowReporter(Context context, AppInfo info, String source, String action) {
        this.context = context;
        store = DbManager.getInstance(context);
        this.info = info;
        this.source = source;
        this.action = action;
    }

    @Override
    public void run() {
        // A null info makes the thread do nothing: nothing is stored and nothing is reported.
        if (info != null) {
            if (action.equals(AppUtil.recActionNames[0])) {
                store.saveRecord(info.getAppId(), info.getActiveType(), info.getAppPackage(), source);
            } else if (action.equals(AppUtil.recActionNames[1])) {
                store.updateField(info.getAppPackage(), info.getActiveType(), source, "h", System.currentTimeMillis());
            }
            
            // The report is sent for any action, including one matching neither name, which skips
            // the local store step.
            String reportURL = AppUtil.officialUrl + "/api.php?op=update_show" + "&t=" + action;
            NetworkUtil.postWithHeaders(context, reportURL, info.getAppPackage(), source);
        }
    }
}
