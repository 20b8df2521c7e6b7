package com.cymemex.rec;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.cymemex.rec.download.NetworkUtil;

/**
 * Runs once the app has closed: refreshes the rec list, posts a rec notification when allowed,
 * posts its log and stops itself when the network work is done.
 */
public class CymemexService extends Service {

    Context context;
    int waitCount;
    static boolean networkBusy;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (NetworkUtil.getNetworkType(this) == 0) {
            stopSelf();
        } else {
            RecManager manager = new RecManager(this);
            if (manager.canNotify()) {
                manager.updateRecList(new ServiceStopCallback(this, manager));
            } else {
                onReloaded();
            }
        }
        return START_NOT_STICKY;
    }

    final void onReloaded() {
        new UpdateLogThread(this, "log", "service run at " + System.currentTimeMillis(), "service").start();
        new ServiceStopThread(this).start();
    }
}
