package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The host's fragment callback with a plugin's context put in its place, so a plugin fragment
 * inflates and resolves resources and classes from its own plugin. It sits in the support package
 * to reach the callback's package-private constructor and getters.
 */
public class PluginV4FragmentHostCallback extends FragmentHostCallback<FragmentActivity> {
    private final FragmentHostCallback<FragmentActivity> origin;
    private final Context pluginContext;

    public PluginV4FragmentHostCallback(FragmentHostCallback<FragmentActivity> origin, Context pluginContext) {
        // The plugin context replaces the host's as the callback's context; the activity, handler
        // and window animations stay the host's, so fragment work still runs on the host's
        // handler.
        super(origin.getActivity(), pluginContext, origin.getHandler(), origin.onGetWindowAnimations());
        this.origin = origin;
        this.pluginContext = pluginContext;
    }

    @Override
    public FragmentActivity onGetHost() {
        // Everything but the inflater goes to the host callback, so activity starts, permissions
        // and saved state behave as for the host activity.
        return origin.onGetHost();
    }

    @Override
    public LayoutInflater onGetLayoutInflater() {
        // Cloned rather than returned as is, so views a plugin fragment inflates get the plugin
        // context and its resources.
        return origin.onGetLayoutInflater().cloneInContext(pluginContext);
    }

    @Override
    public View onFindViewById(int id) {
        return origin.onFindViewById(id);
    }

    @Override
    public boolean onHasView() {
        return origin.onHasView();
    }

    @Override
    public void onStartActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        origin.onStartActivityFromFragment(fragment, intent, requestCode, options);
    }

    @Override
    public void onRequestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
        origin.onRequestPermissionsFromFragment(fragment, permissions, requestCode);
    }

    @Override
    public boolean onShouldSaveFragmentState(Fragment fragment) {
        return origin.onShouldSaveFragmentState(fragment);
    }
}
