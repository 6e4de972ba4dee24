package com.norvarel.cydarex.plugin.framework.runtime;

import dalvik.system.DexClassLoader;

/** Loads a plugin's classes from its apk, asking the host's loader first. */
public class PluginClassLoader extends DexClassLoader {
    private final String pluginPackage;

    public PluginClassLoader(String apkPath, String optDir, String libDir, ClassLoader parent, String pluginPackage) {
        // optDir holds the prepared dex and libDir the native libraries; the parent is asked
        // before the apk.
        super(apkPath, optDir, libDir, parent);
        this.pluginPackage = pluginPackage;
    }

    public String getPluginPackage() {
        return pluginPackage;
    }
}
