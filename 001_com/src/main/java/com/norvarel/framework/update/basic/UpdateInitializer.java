package com.norvarel.framework.update.basic;

import android.content.Context;

/**
 * Keeps the application context for the update client.
 */
public class UpdateInitializer {
    private static Context appContext;

    public static void init(Context context) {
        // Null is ignored, so a later null call keeps the earlier context.
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static Context getContext() {
        return appContext;
    }
}
