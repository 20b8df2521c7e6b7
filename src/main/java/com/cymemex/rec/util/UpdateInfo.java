package com.cymemex.rec.util;

/**
 * A newer version of the app, as the update service reports it.
 */
public class UpdateInfo {

    public final String url;
    public final String version;
    public final String updateLog;
    public final String targetSize;
    // The notification id of the update; 0 unless set.
    public int id;

    public UpdateInfo(String url, String version, String updateLog, String targetSize) {
        this.url = url;
        this.version = version;
        this.updateLog = updateLog;
        this.targetSize = targetSize;
    }
}
