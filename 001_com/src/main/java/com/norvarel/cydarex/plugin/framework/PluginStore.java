package com.norvarel.cydarex.plugin.framework;

import android.content.pm.ComponentInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The plugins opened in this process, found by plugin name or package name. */
public class PluginStore {
    private static final PluginStore INSTANCE = new PluginStore();
    /**
     * Copy-on-write, so lookups iterate without a lock while add and remove run.
     */
    private final List<LoadedPlugin> plugins = new CopyOnWriteArrayList<>();

    public static PluginStore getInstance() {
        return INSTANCE;
    }

    void add(LoadedPlugin plugin) {
        // One entry per plugin name: loading the same name again replaces the old entry.
        LoadedPlugin old = getPlugin(plugin.getName());
        if (old != null) {
            plugins.remove(old);
        }
        plugins.add(plugin);
    }

    void remove(LoadedPlugin plugin) {
        plugins.remove(plugin);
    }

    public List<LoadedPlugin> getAllPlugins() {
        // A snapshot; later adds and removes don't show in it.
        return new ArrayList<>(plugins);
    }

    /** A registered plugin, loaded or not, by plugin name or package name. */
    public LoadedPlugin getPlugin(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        for (LoadedPlugin plugin : plugins) {
            // The first match wins, so when a key names one plugin and is another's package, the
            // one added earlier is returned.
            if (key.equals(plugin.getName()) || key.equals(plugin.getPackageName())) {
                return plugin;
            }
        }
        return null;
    }

    /** A plugin whose Application has started, by plugin name or package name. */
    public LoadedPlugin getInitializedPlugin(String key) {
        LoadedPlugin plugin = getPlugin(key);
        // Registered but not yet marked loaded counts as absent here.
        return plugin != null && (plugin.getStatus() & LoadedPlugin.STATUS_LOADED) != 0 ? plugin : null;
    }

    public LoadedPlugin getPluginForIntent(Intent intent) {
        ComponentName component = intent == null ? null : intent.getComponent();
        // Only explicit intents resolve; without a component, no plugin matches.
        return component == null ? null : getPlugin(component.getPackageName());
    }

    /** Finds the plugin activity or service an explicit intent names. */
    public ResolveInfo resolveIntent(Intent intent, int flags) {
        LoadedPlugin plugin = getPluginForIntent(intent);
        if (plugin == null) {
            return null;
        }
        // The component is non-null here, since getPluginForIntent found a plugin through it.
        String className = intent.getComponent().getClassName();
        PackageInfo info = plugin.getPackageInfo();
        ResolveInfo resolveInfo = new ResolveInfo();
        // Both arrays are searched, so a class declared as both an activity and a service fills
        // both fields.
        resolveInfo.activityInfo = find(info.activities, className);
        resolveInfo.serviceInfo = find(info.services, className);
        // Null unless the plugin's manifest declares the class.
        return resolveInfo.activityInfo != null || resolveInfo.serviceInfo != null ? resolveInfo : null;
    }

    public ResolveInfo queryIntent(Intent intent, int flags) {
        return resolveIntent(intent, flags);
    }

    private static <T extends ComponentInfo> T find(T[] components, String className) {
        if (components != null) {
            for (T c : components) {
                // Exact, case-sensitive match on the component's class name.
                if (c.name.equals(className)) {
                    return c;
                }
            }
        }
        return null;
    }
}
