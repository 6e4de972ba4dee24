/*
 * Context for a fragment from one plugin package, built on PluginContextWrapper, with the plugin
 * looked up by package name in the PluginRegistry. It builds its theme lazily from the plugin's
 * resources, either by layering a given style over a host theme or by copying the plugin's own
 * theme. It can also hand out a layout inflater cloned into itself.
 */
package com.norvarel.cydarex.plugin.framework.runtime.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.norvarel.cydarex.plugin.PluginManager;
import com.norvarel.cydarex.plugin.framework.LoadedPlugin;
import com.norvarel.cydarex.plugin.framework.PluginRegistry;

public class PluginFragmentContext extends PluginContextWrapper {

    private String pluginPackage;
    private Resources.Theme theme;
    private Resources.Theme hostTheme;
    private int themeResId;
    private boolean cloneInflater;
    private LayoutInflater inflater;

    /**
     * Supplying a host theme and a non-zero style id selects the layered theme in getTheme; this
     * constructor never clones the inflater.
     */
    public PluginFragmentContext(Context context, Resources.Theme hostTheme, int themeResId, String pluginPackage) {
        this(context, pluginPackage, false);
        this.hostTheme = hostTheme;
        this.themeResId = themeResId;
    }

    public PluginFragmentContext(Context base, String plugin, boolean cloneInflater) {
        super(base);
        this.pluginPackage = plugin;
        this.cloneInflater = cloneInflater;
    }

    @Override
    public Resources.Theme getTheme() {
        // If the plugin manager has no such plugin loaded, null is returned and the theme is built
        // on a later call once it is.
        if (theme == null) {
            LoadedPlugin plugin = PluginManager.getInstance().getPlugin(pluginPackage);
            if (plugin != null) {
                theme = plugin.getResources().newTheme();
                if (hostTheme != null && themeResId != 0) {
                    theme.setTo(hostTheme);
                    // Applying with force true lets the plugin style override attributes already
                    // set by the copied host theme.
                    theme.applyStyle(themeResId, true);
                } else {
                    theme.setTo(plugin.getTheme());
                }
                return theme;
            }
        }
        return theme;
    }

    @Override
    public void setTheme(int resid) {
        // The style is layered onto the existing theme rather than replacing it, so earlier styles
        // stay in effect where it does not override them.
        getTheme().applyStyle(resid, true);
    }

    @Override
    public Object getSystemService(String name) {
        Object service;
        // Cloning happens only when cloneInflater is set; the clone is created once and reused for
        // later requests.
        if (cloneInflater && Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            // inflater bound to this plugin context
            if (inflater == null) {
                inflater = ((LayoutInflater) super.getSystemService(name)).cloneInContext(this);
            }
            service = inflater;
        } else {
            service = super.getSystemService(name);
        }
        return service;
    }

    @Override
    protected LoadedPlugin getPluginBundle() {
        return PluginRegistry.getInstance().getLoadedPlugin(pluginPackage);
    }
}
