/*
 * Wraps android.util.Log so info and error messages are written only while AppUtil.debuggable is
 * true; otherwise each call does nothing.
 */
package com.cymemex.rec.util;

import android.util.Log;

public class DebugLog {

    public static void logInfo(String tag, String message) {
        if (AppUtil.debuggable) {
            Log.i(tag, message);
        }
    }
    public static void logError(String tag, String message) {
        if (AppUtil.debuggable) {
            Log.e(tag, message);
        }
    }
}
