package com.norvarel.cydarex.plugin.framework.runtime.fragment;

import android.support.v4.app.FragmentActivity;

import com.norvarel.cydarex.plugin.PluginManager;
import com.norvarel.cydarex.plugin.framework.LoadedPlugin;

/** The host activity as a plugin fragment sees it: the plugin's classes and resources over the activity. */
public class ActivityWrapperForFragment extends PluginContextWrapper {
    private final String packageName;

    public ActivityWrapperForFragment(FragmentActivity activity, String packageName) {
        super(activity);
        this.packageName = packageName;
    }

    @Override
    protected LoadedPlugin getPluginBundle() {
        // Looked up from the manager by package name on every call, not held by the wrapper.
        return PluginManager.getInstance().getPlugin(packageName);
    }
}
