/*
 * Base context wrapper that answers class loader, application context, resources and assets from
 * the LoadedPlugin a subclass returns from getPluginBundle; everything else goes to the base
 * context. The plugin is fetched on every call rather than cached.
 */
package com.norvarel.cydarex.plugin.framework.runtime.fragment;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.norvarel.cydarex.plugin.framework.LoadedPlugin;

public abstract class PluginContextWrapper extends ContextWrapper {

    /**
     * Copy of the base ApplicationInfo, made on first request and reused afterwards.
     */
    private ApplicationInfo applicationInfo = null;

    protected abstract LoadedPlugin getPluginBundle();


    public PluginContextWrapper(Context base) {
        super(base);
    }

    @Override
    public ClassLoader getClassLoader() {
        return getPluginBundle().getClassLoader();
    }

    @Override
    public Context getApplicationContext() {
        return getPluginBundle().getApplication();
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        if (applicationInfo == null) {
            applicationInfo = new ApplicationInfo(super.getApplicationInfo());
        }

        return applicationInfo;
    }

    @Override
    public Resources getResources() {
        return getPluginBundle().getResources();
    }

    @Override
    public AssetManager getAssets() {
        // Assets go through getResources, so they follow whatever resources that method returns,
        // including in subclasses that override it.
        return getResources().getAssets();
    }
}
