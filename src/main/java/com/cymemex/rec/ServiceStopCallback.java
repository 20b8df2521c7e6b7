package com.cymemex.rec;

import com.cymemex.rec.util.TaskListener;

/**
 * On success, reloads ads and reports back to the service through ReloadCallback; a failure does
 * nothing.
 */
class ServiceStopCallback implements TaskListener {

    final CymemexService service;

    private final AdLoader loader;

    ServiceStopCallback(CymemexService service, AdLoader loader) {
        this.service = service;
        this.loader = loader;
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onSuccess() {
        loader.load(new ReloadCallback(this));
    }

}
