/*
 * Base PluginListener whose hooks do nothing except where they funnel outcomes into two
 * overridable methods. Retrieve, install and load failures call onFailed(name, version). A
 * successful load logs and calls onSuccess(name, version). Subclasses override only the events
 * they need.
 */
package com.valrotor.live.sdk.deps;

import android.support.v4.util.Pair;
import android.util.Log;

import com.norvarel.cydarex.plugin.RemotePlugin;
import com.norvarel.cydarex.plugin.PluginListener;
import com.norvarel.cydarex.plugin.PluginPackage;
import com.norvarel.cydarex.plugin.exception.PluginException;
import com.norvarel.cydarex.plugin.framework.LoadedPlugin;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.List;

public class PluginCallbackAdapter implements PluginListener {
    public PluginCallbackAdapter() {
    }

    /**
     * Empty by default; reached from onPluginLoaded.
     */
    protected void onSuccess(String name, String version) {
    }

    /**
     * Empty by default; receives the name and version from all three failure paths, without the
     * exception.
     */
    protected void onFailed(String name, String version) {
    }

    @Override
    public void onProvided(List<RemotePlugin> providedPlugins) {
    }

    @Override
    public void onPluginInfosRetrieved(List<Pair<String, String>> nameAndVersionList) {
    }

    @Override
    public void onPluginStartRetrieve(RemotePlugin plugin) {
    }

    @Override
    public void onPluginRetrieveProgress(String name, String version, long current, long total) {
    }

    @Override
    public void onPluginRetrieved(RemotePlugin plugin) {
    }

    @Override
    public void onPluginRetrieveFailed(RemotePlugin plugin, PluginException exception) {
        MethodBeat.i(9955);
        // Reads the name and version fields directly from the RemotePlugin.
        this.onFailed(plugin.name, plugin.version);
        MethodBeat.o(9955);
    }

    @Override
    public void onPluginStartInstall(String name, String version) {
    }

    @Override
    public void onPluginInstalled(PluginPackage plugin) {
    }

    @Override
    public void onPluginInstallFailed(String name, String version, PluginException exception) {
        MethodBeat.i(9956);
        this.onFailed(name, version);
        MethodBeat.o(9956);
    }

    public void onPluginStartLoad(String name, String version) {
    }

    @Override
    public void onPluginLoaded(LoadedPlugin plugin) {
        MethodBeat.i(9957);
        // Logs at debug level under the tag "test_plugin" before onSuccess.
        Log.d("test_plugin", "onPluginLoaded: " + plugin.getName() + " " + plugin.getVersion());
        this.onSuccess(plugin.getName(), plugin.getVersion());
        MethodBeat.o(9957);
    }

    /**
     * Load failures map to onFailed like the other failures. To see the PluginException, a
     * subclass must override this method.
     */
    public void onPluginLoadFailed(String name, String version, PluginException exception) {
        MethodBeat.i(9958);
        this.onFailed(name, version);
        MethodBeat.o(9958);
    }

    /**
     * Left empty here; UquLive's inject listener overrides it.
     */
    @Override
    public void onPluginPreAppOnCreate(LoadedPlugin plugin) {
    }
}
