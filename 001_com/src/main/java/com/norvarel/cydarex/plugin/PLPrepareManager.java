/*
 * Tracks how far each plugin has got through preparation, keyed by its name and version. The
 * constructor registers an inner listener with PluginManager. That listener writes a Status into a
 * synchronized map as info, download, install, failure and load callbacks arrive. findEntry lets
 * callers look up a plugin by name. Only events fired after this manager is created are recorded.
 */
package com.norvarel.cydarex.plugin;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.norvarel.cydarex.plugin.exception.PluginException;
import com.norvarel.cydarex.plugin.framework.LoadedPlugin;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PLPrepareManager {

    /**
     * A name with two versions gets two keys. A later event for the same pair replaces the earlier
     * status.
     */
    private Map<Pair<String, String>, Status> statuses;
    private static PLPrepareManager instance;
    PluginStatusListener listener;
    /** The config PluginManager.init starts with, until the host sets its own. */
    public PluginConfig config = new PluginConfig();

    public enum Status {
        PREPARING, DOWNLOADING, INSTALLING, LOADING, LOADED, FAILED
    }

    /**
     * Synchronized, so two threads calling this at the same moment still get a single shared
     * instance.
     */
    public static synchronized PLPrepareManager getInstance() {
        if (null == instance) {
            instance = new PLPrepareManager();
        }

        return instance;
    }


    public PLPrepareManager() {

        statuses = Collections.synchronizedMap(new HashMap<Pair<String, String>, Status>());

        listener = new PluginStatusListener();
        PluginManager.getInstance().addCallback(listener);

    }

    /**
     * Returns the first entry whose name equals the argument and whose name and version are both
     * non-empty, or null if there is none. The map's lock must be held while iterating a
     * synchronizedMap. When one name has several versions, which entry comes first depends on
     * HashMap order.
     */
    public Map.Entry<Pair<String, String>, Status> findEntry(String name) {

        synchronized (statuses) {
            for (Map.Entry<Pair<String, String>, Status> entry : statuses.entrySet()) {

                Pair<String, String> keyPair = entry.getKey();

                if (null != keyPair && !TextUtils.isEmpty(keyPair.first) && !TextUtils.isEmpty(keyPair.second) && keyPair.first.equals(name)) {
                    return entry;
                }
            }
        }

        return null;
    }

    class PluginStatusListener implements PluginListener {

        @Override
        public void onPluginInfosRetrieved(List<Pair<String, String>> pairs) {

            if (pairs != null) {

                for (Pair<String, String> pair : pairs) {

                    // A plugin whose name is already LOADED under any version is not set to
                    // PREPARING. For example, if (map, 1.0) is LOADED, a listed (map, 1.1) is not
                    // added to the map.
                    if (!isLoaded(pair.first)) {

                        statuses.put(pair, Status.PREPARING);

                    }
                }

            }
        }

        /**
         * True when any key with this name, in any version, is LOADED. A null or empty name is
         * never treated as loaded.
         */
        private boolean isLoaded(String name) {

            for (Pair<String, String> pair : statuses.keySet()) {

                if (!TextUtils.isEmpty(name) && name.equals(pair.first) && statuses.get(pair) == Status.LOADED) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onProvided(List<RemotePlugin> remotePlugins) {
        }

        @Override
        public void onPluginStartRetrieve(RemotePlugin remotePlugin) {

            statuses.put(Pair.create(remotePlugin.name, remotePlugin.version), Status.DOWNLOADING);
        }

        @Override
        public void onPluginRetrieveProgress(String s, String s1, long l, long l1) {

        }

        @Override
        public void onPluginRetrieved(RemotePlugin remotePlugin) {


        }

        @Override
        public void onPluginRetrieveFailed(RemotePlugin remotePlugin, PluginException e) {

            statuses.put(Pair.create(remotePlugin.name, remotePlugin.version), Status.FAILED);

        }

        @Override
        public void onPluginStartInstall(String s, String s1) {

            statuses.put(Pair.create(s, s1), Status.INSTALLING);
        }

        @Override
        public void onPluginInstalled(PluginPackage pluginPackage) {
        }

        @Override
        public void onPluginInstallFailed(String s, String s1, PluginException e) {

            statuses.put(Pair.create(s, s1), Status.FAILED);
        }

        @Override
        public void onPluginPreAppOnCreate(LoadedPlugin loadedPlugin) {

        }

        @Override
        public void onPluginLoaded(LoadedPlugin loadedPlugin) {

            statuses.put(Pair.create(loadedPlugin.getName(), loadedPlugin.getVersion()), Status.LOADED);
        }
    }
}
