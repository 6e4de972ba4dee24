package com.norvarel.cydarex.plugin.framework;

import android.app.ActivityManager;
import android.app.IActivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.norvarel.cydarex.plugin.PluginManager;
import com.norvarel.cydarex.plugin.exception.LoadException;
import com.norvarel.cydarex.plugin.framework.runtime.fragment.FragmentWrapper;

/** Makes fragments from plugin classes: a FragmentWrapper that loads and hosts the class. */
public class PluginFragmentLoader {
    /** The system's activity manager, which plugin services are attached to. */
    public static IActivityManager activityManager;
    private static PluginManager pluginManager;

    public static void attach(PluginManager manager) {
        pluginManager = manager;
        try {
            // Hidden API; when the runtime lacks it, activityManager stays null instead of attach
            // failing.
            activityManager = ActivityManager.getService();
        } catch (Throwable t) {
            activityManager = null;
        }
    }

    /** A fragment showing plugin fragment {@code className} of plugin {@code packageName}, with {@code extra} as its arguments. */
    public static Fragment load(String packageName, String className, Bundle extra) {
        // Copied, so the two keys added below don't change the caller's bundle; they replace
        // same-named keys from extra.
        Bundle args = extra == null ? new Bundle() : new Bundle(extra);
        args.putString("fragment_package", packageName);
        args.putString("fragment_class", className);
        FragmentWrapper wrapper = new FragmentWrapper();
        wrapper.setArguments(args);
        return wrapper;
    }

    public static Class<?> loadFragmentClass(String packageName, String className) throws Exception {
        // Without attach(), pluginManager is null and every call ends in LoadException.
        LoadedPlugin plugin = pluginManager == null ? null : pluginManager.findPlugin(packageName);
        if (plugin == null) {
            plugin = pluginManager == null ? null : pluginManager.getPlugin(packageName);
        }
        if (plugin == null) {
            throw new LoadException("plugin not loaded: " + packageName);
        }
        // Goes through the plugin's own loader, so the host's classes are still asked first.
        return plugin.getClassLoader().loadClass(className);
    }
}
