/*
 * Singleton entry point that connects a host interface to a plugin framework and reports when the
 * plugin named SDKInfo.NAME_UQULIVE has loaded. ins() lazily creates the shared instance, and
 * initialize() must run first in the main process: it stores the Application and Callback,
 * attaches the host interface through CallHandle and registers PluginManager listeners. After
 * that, checkPlugin() builds one CloudPluginFetcher for that plugin and runs a fetch on each call.
 * pluginLoaded() and getSdkInfo() report status and version.
 */
package com.valrotor.live.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.norvarel.cydarex.plugin.PluginManager;
import com.norvarel.cydarex.plugin.fetch.CloudPluginFetcher;
import com.norvarel.cydarex.plugin.fetch.FetchCallback;
import com.norvarel.cydarex.plugin.framework.LoadedPlugin;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.valrotor.live.sdk.deps.PluginCallbackAdapter;
import com.valrotor.live.sdkbridge.CallHandle;
import com.valrotor.live.sdkbridge.IPLCallHostInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UquLive {
    /**
     * Created lazily by ins() under the class lock.
     */
    private static UquLive INSTANCE;

    //must init
    private Application application;
    private Callback callback;
    /**
     * Set only after initialize passes the main-process check; checkPlugin does nothing while this
     * is false.
     */
    private volatile boolean initialized;

    /**
     * Built on the first permitted checkPlugin call and reused by later calls.
     */
    private CloudPluginFetcher platformPluginFetcher;

    /**
     * Static and synchronized, so concurrent first calls still produce a single instance.
     */
    public synchronized static UquLive ins() {
        MethodBeat.i(10175);
        if (INSTANCE == null) {
            INSTANCE = new UquLive();
        }
        UquLive live = INSTANCE;
        MethodBeat.o(10175);
        return live;
    }

    /**
     * A null application throws. A non-main process returns silently with nothing stored, so a
     * later checkPlugin stays a no-op. Each successful call replaces the stored application and
     * callback and registers two more PluginManager listeners.
     */
    public synchronized void initialize(Application application, IPLCallHostInterface iplCallHostInterface, Callback callback) {
        MethodBeat.i(10176);
        if (application == null) {
            // The trace exit is recorded before throwing so the MethodBeat enter and exit stay
            // paired.
            IllegalArgumentException exception = new IllegalArgumentException("application is null in initialize");
            MethodBeat.o(10176);
            throw exception;
        } else if (!checkMainProcess(application)) {
            MethodBeat.o(10176);
        } else {
            this.application = application;
            this.callback = callback;
            this.inject(iplCallHostInterface);
            this.handleLifeCycle(callback);
            if (!this.initialized) {
                this.initialized = true;
            }
            MethodBeat.o(10176);
        }
    }

    /**
     * The main process is the one whose name equals the package name, and an empty value on either
     * side gives false; package "com.example" with process "com.example:remote" gives false.
     */
    private static boolean checkMainProcess(Application application) {
        MethodBeat.i(10177);
        String mainProcessName = application.getPackageName();
        String curProcessName = Env.getCurProcessName(application);
        boolean isMainProcess = !TextUtils.isEmpty(curProcessName) && !TextUtils.isEmpty(mainProcessName) && TextUtils.equals(curProcessName, mainProcessName);
        MethodBeat.o(10177);
        return isMainProcess;
    }

    /**
     * The listener captures the callback argument rather than the field. It fires onLoaded only
     * for the SDK's own plugin and prints any exception that onLoaded throws instead of passing it
     * to the plugin manager.
     */
    private void handleLifeCycle(Callback callback) {
        MethodBeat.i(10178);
        PluginManager manager = PluginManager.getInstance();
        if (manager == null) {
            MethodBeat.o(10178);
        } else {
            manager.addCallback(new PluginCallbackAdapter() {
                @Override
                public void onPluginLoaded(LoadedPlugin plugin) {
                    MethodBeat.i(10216);
                    // The adapter's default logs the load and calls onSuccess before the name
                    // check below.
                    super.onPluginLoaded(plugin);
                    try {
                        if (plugin != null && SDKInfo.NAME_UQULIVE.equals(plugin.getName()) && callback != null) {
                            callback.onLoaded();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MethodBeat.o(10216);
                }
            });
            MethodBeat.o(10178);
        }
    }

    public Callback getCallback() {
        return this.callback;
    }

    /** @deprecated */
    @Deprecated
    public synchronized void checkPlugin(boolean forceUpload) {
        MethodBeat.i(10179);
        // Fetching is refused until initialize has completed, and the main process is checked
        // again here.
        if (!this.initialized) {
            MethodBeat.o(10179);
        } else if (this.application != null && checkMainProcess(this.application)) {
            if (this.platformPluginFetcher == null) {
                ArrayList<String> plugins = new ArrayList();
                plugins.add(SDKInfo.NAME_UQULIVE);
                this.platformPluginFetcher = new CloudPluginFetcher(plugins, new FetchCallback() {
                    @Override
                    public void onFailed(String msg) {
                    }
                });
            }

            // Each call starts a new fetch with the reused fetcher.
            this.platformPluginFetcher.fetch(this.application);
            MethodBeat.o(10179);
        } else {
            MethodBeat.o(10179);
        }
    }

    /**
     * Delegates with false.
     */
    public synchronized void checkPlugin() {
        MethodBeat.i(10180);
        this.checkPlugin(false);
        MethodBeat.o(10180);
    }

    /**
     * Not gated on initialization; it returns false when no PluginManager instance exists.
     */
    public boolean pluginLoaded() {
        MethodBeat.i(10181);
        PluginManager manager = PluginManager.getInstance();
        if (manager == null) {
            MethodBeat.o(10181);
            return false;
        } else {
            boolean loaded = manager.isValidPlugin(SDKInfo.NAME_UQULIVE);
            MethodBeat.o(10181);
            return loaded;
        }
    }

    private void inject(IPLCallHostInterface iplCallHostInterface) {
        MethodBeat.i(10182);
        PluginManager pluginManager = PluginManager.getInstance();
        if (pluginManager == null) {
            MethodBeat.o(10182);
        } else {
            // The host interface is registered under the fully qualified name of
            // IPLCallHostInterface as its key.
            CallHandle.attach(IPLCallHostInterface.class.getName(), iplCallHostInterface);
            pluginManager.addCallback(new PluginCallbackAdapter() {
                @Override
                public void onPluginPreAppOnCreate(LoadedPlugin plugin) {
                    MethodBeat.i(10209);
                    super.onPluginPreAppOnCreate(plugin);
                    if (plugin != null && SDKInfo.NAME_UQULIVE.equals(plugin.getName())) {
                    }
                    MethodBeat.o(10209);
                }
            });
            MethodBeat.o(10182);
        }
    }

    /**
     * Returns a new single-entry map of plugin name to SDK version on each call.
     */
    public Map<String, String> getSdkInfo() {
        MethodBeat.i(10183);
        HashMap<String, String> result = new HashMap();
        result.put(SDKInfo.NAME_UQULIVE, SDKInfo.VERSION_UQULIVE);
        MethodBeat.o(10183);
        return result;
    }

    /**
     * Called once for each load notification of the SDK plugin, per listener that initialize has
     * registered.
     */
    public interface Callback {
        void onLoaded();
    }
}
