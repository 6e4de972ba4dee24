/*
 * Fans every PluginListener callback out to registered listeners, so the framework can report
 * retrieval, install and load events through one listener object. Each dispatch walks the list
 * from the last registered listener to the first and catches Exception per listener, so one
 * failing listener does not stop the rest from being notified. Add, remove and every dispatch
 * method except onPluginPreAppOnCreate lock on the group. Java monitors are reentrant, so a
 * listener may add or remove listeners from inside a callback on the same thread.
 */
package com.norvarel.cydarex.plugin;

import android.support.v4.util.Pair;

import com.norvarel.cydarex.plugin.exception.PluginException;
import com.norvarel.cydarex.plugin.framework.LoadedPlugin;
import com.norvarel.cydarex.plugin.utils.PluginLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PluginListenerGroup implements PluginListener {

    private static final String TAG = PluginListenerGroup.class.getSimpleName();
    /**
     * May hold the same listener more than once, since addListener does not check for duplicates;
     * such a listener gets each event once per entry.
     */
    private List<PluginListener> listeners = Collections.synchronizedList(new ArrayList<PluginListener>());

    /**
     * Null is ignored, so listeners.get in the dispatch loops never returns null.
     */
    public synchronized void addListener(PluginListener listener) {
        if (listener == null) {
            return ;
        }

        listeners.add(listener);
    }

    /**
     * Removes one entry per call, so a listener added twice stays registered after a single
     * removal.
     */
    public synchronized void removeListener(PluginListener listener) {
        if (listener == null) {
            return ;
        }

        listeners.remove(listener);
    }

    @Override
    public synchronized void onPluginInfosRetrieved(List<Pair<String, String>> pluginInfos) {
        PluginLog.info(TAG, "onPluginInfosRetrieved");
        // Counting down means a listener that removes itself during its callback does not shift an
        // unvisited listener or push the index out of range. A listener added during dispatch
        // lands above the current index and misses this event.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            PluginListener listener = listeners.get(i);
            try {
                listener.onPluginInfosRetrieved(pluginInfos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void onProvided(List<RemotePlugin> plugins) {
        PluginLog.info(TAG, "onProvided");
        for (int i = listeners.size() - 1; i >= 0; i--) {
            PluginListener listener = listeners.get(i);
            try {
                listener.onProvided(plugins);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void onPluginStartRetrieve(RemotePlugin plugin) {
        PluginLog.info(TAG, "onPluginStartRetrieve");
        for (int i = listeners.size() - 1; i >= 0; i--) {
            PluginListener listener = listeners.get(i);
            try {
                listener.onPluginStartRetrieve(plugin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void onPluginRetrieveProgress(String pluginName, String pluginVersion, long total, long current) {
        PluginLog.info(TAG, "onPluginRetrieveProgress");
        for (int i = listeners.size() - 1; i >= 0; i--) {
            PluginListener listener = listeners.get(i);
            try {
                listener.onPluginRetrieveProgress(pluginName, pluginVersion, total, current);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void onPluginRetrieved(RemotePlugin plugin) {
        PluginLog.info(TAG, "onPluginRetrieved");
        for (int i = listeners.size() - 1; i >= 0; i--) {
            PluginListener listener = listeners.get(i);
            try {
                listener.onPluginRetrieved(plugin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void onPluginRetrieveFailed(RemotePlugin plugin, PluginException e) {
        PluginLog.info(TAG, "onPluginRetrieveFailed");
        for (int i = listeners.size() - 1; i >= 0; i--) {
            PluginListener listener = listeners.get(i);
            try {
                listener.onPluginRetrieveFailed(plugin, e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void onPluginStartInstall(String pluginName, String pluginVersion) {
        PluginLog.info(TAG, "onPluginStartInstall");
        for (int i = listeners.size() - 1; i >= 0; i--) {
            PluginListener listener = listeners.get(i);
            try {
                listener.onPluginStartInstall(pluginName, pluginVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void onPluginInstalled(PluginPackage pluginPackage) {
        PluginLog.info(TAG, "onPluginInstalled");
        for (int i = listeners.size() - 1; i >= 0; i--) {
            PluginListener listener = listeners.get(i);
            try {
                listener.onPluginInstalled(pluginPackage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void onPluginInstallFailed(String pluginName, String pluginVersion, PluginException e) {
        PluginLog.info(TAG, "onPluginInstallFailed");
        for (int i = listeners.size() - 1; i >= 0; i--) {
            PluginListener listener = listeners.get(i);
            try {
                listener.onPluginInstallFailed(pluginName, pluginVersion, e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void onPluginLoaded(LoadedPlugin plugin) {
        PluginLog.info(TAG, "onPluginLoaded");
        for (int i = listeners.size() - 1; i >= 0; i--) {
            PluginListener listener = listeners.get(i);
            try {
                listener.onPluginLoaded(plugin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPluginPreAppOnCreate(LoadedPlugin plugin) {
        PluginLog.info(TAG, "onPluginPreAppOnCreate");
        for (int i = listeners.size() - 1; i >= 0; i--) {
            PluginListener listener = listeners.get(i);
            try {
                listener.onPluginPreAppOnCreate(plugin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
