/*
 * Declares callbacks for each phase of a plugin's life. These cover: plugin info received;
 * download started, in progress, finished or failed; install started, finished or failed; the step
 * before the plugin application's onCreate; and loading. Plugins are identified by name and
 * version strings, by RemotePlugin, or by package objects.
 */
package com.norvarel.cydarex.plugin;

import android.support.v4.util.Pair;

import com.norvarel.cydarex.plugin.exception.PluginException;
import com.norvarel.cydarex.plugin.framework.LoadedPlugin;

import java.util.List;

public interface PluginListener {

    void onPluginInfosRetrieved(List<Pair<String, String>> infoList);

    void onProvided(List<RemotePlugin> remotePlugins);

    void onPluginStartRetrieve(RemotePlugin remotePlugin);

    void onPluginRetrieveProgress(String name, String version, long done, long total);

    void onPluginRetrieved(RemotePlugin extRemoted);

    void onPluginRetrieveFailed(RemotePlugin remotePlugin, PluginException e);

    void onPluginStartInstall(String name, String version);

    void onPluginInstalled(PluginPackage pluginPackage);

    void onPluginInstallFailed(String name, String version, PluginException e);

    void onPluginPreAppOnCreate(LoadedPlugin loadedPlugin);

    void onPluginLoaded(LoadedPlugin loadedPlugin);
}
