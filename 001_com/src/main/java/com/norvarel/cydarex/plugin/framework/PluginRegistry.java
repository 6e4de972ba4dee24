/*
 * Process-wide singleton that groups PluginPackage entries by pluginName, keeping each list sorted
 * with VersionComparator. addPlugin skips an entry whose name and version are already listed.
 * Lookups return the whole list, an exact version match, or the list's first entry as the default.
 * getLoadedPlugin prefers the plugin PluginManager has already loaded and otherwise takes the
 * first listed package that reports a LoadedPlugin.
 */
package com.norvarel.cydarex.plugin.framework;

import android.text.TextUtils;

import com.norvarel.cydarex.plugin.PluginPackage;
import com.norvarel.cydarex.plugin.debug.VersionComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 插件信息注册中心
 */
public class PluginRegistry {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile PluginRegistry instance;
    /**
     * Keys are the pluginName of the packages in each list. The lists are plain ArrayLists, so the
     * map's thread safety does not cover their contents.
     */
    private Map<String, ArrayList<PluginPackage>> pluginsByPackage;


    private PluginRegistry() {
        pluginsByPackage = new ConcurrentHashMap<>();
    }

    public static PluginRegistry getInstance() {
        if (instance == null) {
            synchronized (PluginRegistry.class) {
                if (instance == null) {
                    instance = new PluginRegistry();
                }
            }
        }

        return instance;
    }

    public List<PluginPackage> getPlugins(String pkgName) {
        return TextUtils.isEmpty(pkgName) ? null : pluginsByPackage.get(pkgName);
    }

    public void addPlugin(PluginPackage pluginPackage) {
        // A new list enters the map only at the put below, after its first package has been added.
        ArrayList<PluginPackage> pluginPackageList = pluginsByPackage.get(pluginPackage.pluginName);
        boolean contains = false;
        if (pluginPackageList != null) {
            for (PluginPackage pkg : pluginPackageList) {
                // Duplicates are found by name and version equality, so adding a different object
                // with the same name and version is a no-op.
                if (pkg.pluginName.equals(pluginPackage.pluginName) && pkg.version.equals(pluginPackage.version)) {
                    contains = true;
                    break;
                }
            }
        } else {
            pluginPackageList = new ArrayList<>();
        }
        if (!contains) {
            pluginPackageList.add(pluginPackage);
            // Sorting after every add keeps index 0 as the first package in VersionComparator
            // order, which getDefaultPlugin and getFirstPluginPerPackage return.
            Collections.sort(pluginPackageList, new VersionComparator());

            pluginsByPackage.put(pluginPackage.pluginName, pluginPackageList);
        }
    }

    public PluginPackage getDefaultPlugin(String pkgName) {
        return getPluginByVersion(pkgName, null);
    }

    public PluginPackage getPluginByVersion(String pkgName, String version) {
        if (TextUtils.isEmpty(pkgName)) return null;
        ArrayList<PluginPackage> pluginPackageList = pluginsByPackage.get(pkgName);
        if (pluginPackageList != null && !pluginPackageList.isEmpty()) {
            // A null or empty version selects index 0. A non-empty version must match exactly with
            // no fallback, so asking for "2.0" when only "1.0" is listed returns null.
            if (!TextUtils.isEmpty(version)) {
                for (PluginPackage pkg : pluginPackageList) {
                    if (version.equals(pkg.version)) {
                        return pkg;
                    }
                }
                return null;
            } else {
                return pluginPackageList.get(0);
            }
        } else {
            return null;
        }
    }

    /**
     * Replaces the map rather than emptying it, so lists already handed out by getPlugins keep
     * their entries.
     */
    public void clear() {
        pluginsByPackage = new ConcurrentHashMap<>();
    }

    /**
     * Synchronized on the registry instance, unlike the other methods.
     */
    public synchronized LoadedPlugin getLoadedPlugin(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        } else {
            LoadedPlugin plugin = PluginManager.getInstance().findLoaded(pkgName);
            if (plugin != null) {
                return plugin;
            } else {
                List<PluginPackage> pluginPackageList = getPlugins(pkgName);
                if (pluginPackageList != null && pluginPackageList.size() >= 1) {
                    // Packages are tried in sorted order, and the first with a non-null
                    // LoadedPlugin is returned.
                    for (PluginPackage pkg : pluginPackageList) {
                        LoadedPlugin temp = pkg.getLoadedPlugin();
                        if (temp != null) {
                            return temp;
                        }
                    }
                    return null;
                } else {
                    return null;
                }
            }
        }
    }

    public Map<String, PluginPackage> getFirstPluginPerPackage() {
        Map<String, PluginPackage> pluginPackageMap = new HashMap<>();
        for (Map.Entry<String, ArrayList<PluginPackage>> entry : pluginsByPackage.entrySet()) {
            // get(0) relies on each stored list being non-empty, which holds because addPlugin
            // stores a list only after adding to it.
            PluginPackage pluginPackage = entry.getValue().get(0);
            pluginPackageMap.put(entry.getKey(), pluginPackage);
        }
        return pluginPackageMap;
    }
}
