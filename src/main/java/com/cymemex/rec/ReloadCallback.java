package com.cymemex.rec;

import com.cymemex.rec.util.LoadCallback;

/**
 * Passes a finished load on to the owning service's onReloaded.
 */
class ReloadCallback implements LoadCallback {

    final ServiceStopCallback owner;
    
    ReloadCallback(ServiceStopCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded() {
        owner.service.onReloaded();
    }
}
