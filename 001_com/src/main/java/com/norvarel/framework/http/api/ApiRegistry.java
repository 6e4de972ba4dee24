package com.norvarel.framework.http.api;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Request code -> ApiSpec. The module tables com.norvarel.cydarex.http.HttpApiManager_<module>
 * are found by name on first lookup; a module whose table is not in the build is skipped.
 */
public class ApiRegistry {
    /**
     * Looked up by name as this prefix plus each module name; renaming a table class drops its
     * requests without any error.
     */
    private static final String TABLE_PREFIX = "com.norvarel.cydarex.http.HttpApiManager_";
    private static final String[] MODULES = {"app", "discover", "personal", "publish", "ring", "video", "video_feed"};
    private static final Map<Integer, ApiSpec> APIS = new ConcurrentHashMap<>();
    private static volatile boolean loaded;

    /**
     * With update false an existing registration for the code is kept.
     */
    public static void registerApi(int code, ApiSpec spec, boolean update) {
        if (spec == null) {
            return;
        }
        ApiSpec old = APIS.get(code);
        // A false update keeps the first registration, so specs registered before the lazy load
        // win over the module tables.
        if (old == null || update) {
            APIS.put(code, spec);
        } else if (old.getClass() != spec.getClass()) {
            Log.w("ApiRegistry", code + " kept " + old.getClass().getName() + ", not " + spec.getClass().getName());
        }
    }

    public static ApiSpec getApi(int code) {
        // Volatile read, so callers skip the lock once loaded is set; registerApi never triggers
        // the load.
        if (!loaded) {
            loadModules();
        }
        return APIS.get(code);
    }

    private static synchronized void loadModules() {
        if (loaded) {
            return;
        }
        for (String module : MODULES) {
            // A table that throws part way keeps what it registered before the throw; the other
            // modules still load.
            try {
                ((ModuleApis) Class.forName(TABLE_PREFIX + module).newInstance()).addModuleApis(false);
            } catch (ClassNotFoundException e) {
                Log.w("ApiRegistry", "no request table for module " + module);
            } catch (Exception | LinkageError e) {
                Log.e("ApiRegistry", "request table " + module + " failed", e);
            }
        }
        // Set only after every module was tried, and a failed module is never retried.
        loaded = true;
    }
}
