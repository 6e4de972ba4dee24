package com.norvarel.framework.core.common;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * Holds the process's Application, set once by the Application itself at attach time.
 */
public class App {
    /**
     * Null until setApplicationContext runs. Code reading it earlier, such as
     * LocationUtils.getLocation(), gets null.
     */
    private static Application application;

    public static void setApplicationContext(Application app) {
        application = app;
    }

    public static Application get() {
        return application;
    }

    /**
     * True when the installed package is debuggable; false before the Application is set.
     */
    public static boolean isDebug() {
        return application != null
                && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
