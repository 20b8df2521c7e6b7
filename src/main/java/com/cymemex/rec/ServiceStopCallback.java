/*
 * Dialog callback for CymemexService. On success it asks RecManager to show recommendations and,
 * through ReloadCallback, calls the service's onReloaded when that completes. Failure does
 * nothing.
 */
package com.cymemex.rec;

import com.cymemex.rec.util.DialogCallback;

class ServiceStopCallback implements DialogCallback {

    final CymemexService service;

    private final RecManager loader;

    ServiceStopCallback(CymemexService service, RecManager loader) {
        this.service = service;
        this.loader = loader;
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onSuccess() {
        loader.showRec(new ReloadCallback(this));
    }

}
