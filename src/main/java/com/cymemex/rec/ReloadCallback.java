/*
 * Completion hook passed to RecManager.showRec; it calls onReloaded on the service held by its
 * ServiceStopCallback.
 */
package com.cymemex.rec;

import com.cymemex.rec.util.CompletionCallback;

class ReloadCallback implements CompletionCallback {

    final ServiceStopCallback owner;
    
    ReloadCallback(ServiceStopCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.service.onReloaded();
    }
}
