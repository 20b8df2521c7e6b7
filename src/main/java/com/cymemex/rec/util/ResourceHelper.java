/*
 * Resolves resource ids at run time from a name and a type through Resources.getIdentifier in the
 * app's own package, so layouts, views and strings can be found without compile-time R constants.
 * One lazily created shared instance holds the context used for every lookup.
 */
package com.cymemex.rec.util;

import android.content.Context;

/**
 * Looks up the host app's resources by name.
 */
public class ResourceHelper {

    private static ResourceHelper instance;
    private final Context context;

    private ResourceHelper(Context context) {
        // The application context is kept rather than the caller's, so the shared instance never
        // holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public static ResourceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceHelper(context);
        }
        return instance;
    }

    private int getId(String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, so each getter
        // returns 0 rather than throwing.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public int getViewId(String name) {
        return getId(name, "id");
    }

    public int getStringId(String name) {
        return getId(name, "string");
    }
}
