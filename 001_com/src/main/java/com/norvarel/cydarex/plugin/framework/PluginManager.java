package com.norvarel.cydarex.plugin.framework;

/** The runtime side: registers opened plugins in the {@link PluginStore} and marks them loaded. */
public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any registered plugin with the same plugin name.
     */
    public void register(LoadedPlugin plugin) {
        PluginStore.getInstance().add(plugin);
    }

    public void unregister(LoadedPlugin plugin) {
        if (plugin != null) {
            PluginStore.getInstance().remove(plugin);
        }
    }

    /**
     * Makes the plugin visible to findLoaded; register alone is not enough.
     */
    public void markLoaded(LoadedPlugin plugin) {
        plugin.addStatus(LoadedPlugin.STATUS_LOADED);
    }

    /** A loaded plugin by plugin name or package name. */
    public LoadedPlugin findLoaded(String key) {
        return PluginStore.getInstance().getInitializedPlugin(key);
    }
}
