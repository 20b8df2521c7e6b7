/*
 * Stops CymemexService once its shared networkBusy flag clears, polling every 500 ms.
 */
package com.cymemex.rec;

import com.cymemex.rec.util.DebugLog;

class ServiceStopThread extends Thread {

    final CymemexService service;

    ServiceStopThread(CymemexService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.waitCount = 0;
        // The wait is capped at 20 polls, about 10 s. At that point the flag is forced false, so
        // the loop ends and stopSelf runs.
        while (CymemexService.networkBusy) {
            DebugLog.logInfo("CymemexService", "Try to die,,,wait for network done...");
            try {
                Thread.sleep(500);
                service.waitCount++;
                if (service.waitCount >= 20) {
                    CymemexService.networkBusy = false;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        service.stopSelf();
    }
}
