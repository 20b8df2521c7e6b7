/*
 * Adapts the UmengUpdateAgent listener to UpdateCallback. Status 0 turns the response's path,
 * version, update log and target size into an UpdateInfo passed to onUpdateAvailable; every other
 * status becomes onNoUpdate.
 */
package com.cymemex.rec.util;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UmengUpdateAdapter implements UmengUpdateListener {

    private final UpdateCallback callback;
    UmengUpdateAdapter(UpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        if (updateStatus == 0) {
            UpdateInfo ui = new UpdateInfo(updateInfo.path, updateInfo.version, updateInfo.updateLog, updateInfo.target_size);
            callback.onUpdateAvailable(ui);
        } else {
            callback.onNoUpdate();
        }
    }
    
}
