/*
 * Entry point that prepares the host app for a downloadable plugin named SDKInfo.NAME_QLOVE,
 * reached through the shared instance from ins(). initialize must run first and takes effect only
 * in the main process. It stores the application and callback, publishes the host interface
 * through CallHandle, and registers plugin-manager callbacks that report a load through
 * Callback.onLoaded. checkPlugin then asks a cloud fetcher for the plugin, and pluginLoaded asks
 * PluginManager whether a valid copy is present.
 */
package com.valrotor.live.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.norvarel.cydarex.plugin.PluginManager;
import com.norvarel.cydarex.plugin.fetch.CloudPluginFetcher;
import com.norvarel.cydarex.plugin.fetch.FetchCallback;
import com.norvarel.cydarex.plugin.framework.LoadedPlugin;
import com.valrotor.live.sdk.deps.PluginCallbackAdapter;
import com.valrotor.live.sdkbridge.CallHandle;
import com.valrotor.live.sdkbridge.qlove.IQlovePluginCallHostInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Qlove {

    private static Qlove INSTANCE;

    /**
     * Set only by initialize in the main process. checkPlugin does nothing while this is false.
     */
    private volatile boolean initialized;

    private Application application;

    private CloudPluginFetcher platformPluginFetcher;

    private Callback callback;


    public synchronized static Qlove ins() {

        if (INSTANCE == null) INSTANCE = new Qlove();

        return INSTANCE;
    }


    /**
     * Throws for a null application. In any other process it returns without storing anything.
     * Each call attaches the host interface again and adds new plugin-manager callback objects.
     */
    public synchronized void initialize(Application application, IQlovePluginCallHostInterface quqCallHostInterface, Callback callback) {
        if (application == null) {
            throw new IllegalArgumentException("application is null in initialize");
        }

        if (!checkMainProcess(application)) {
            return;
        }

        this.application = application;

        this.callback = callback;

        this.inject(quqCallHostInterface);

        this.handleLifeCycle(callback);

        if (!initialized) {
            initialized = true;
        }
    }

    /**
     * True only when the process name equals the package name. For package "a.b", process "a.b"
     * passes while "a.b:remote" fails, and a failed name lookup also fails.
     */
    private static boolean checkMainProcess(Application application) {
        String packageName = application.getPackageName();
        String currentSourceName = Env.getCurProcessName(application);
        boolean isMainProcess = false;
        if (!TextUtils.isEmpty(currentSourceName) && !TextUtils.isEmpty(packageName) && TextUtils.equals(currentSourceName, packageName)) {
            isMainProcess = true;
        }
        return isMainProcess;
    }

    private void handleLifeCycle(final Callback callback) {
        PluginManager pluginManager = PluginManager.getInstance();
        if (pluginManager == null) return;

        pluginManager.addCallback(new PluginCallbackAdapter() {

                @Override
                public void onPluginLoaded(LoadedPlugin plugin) {
                    super.onPluginLoaded(plugin);
                    // Exceptions thrown by the host's onLoaded are caught and printed, so they do
                    // not propagate out of onPluginLoaded.
                    try {
                        if (plugin != null && SDKInfo.NAME_QLOVE.equals(plugin.getName()) && callback != null) {
                            callback.onLoaded();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        );
    }

    public Callback getCallback() {
        return callback;
    }

    /**
     * 检测插件
     */
    @Deprecated
    public synchronized void checkPlugin(boolean checkUpdate) {

        if (!initialized) return;

        //检测是否主进程
        if (application == null || !checkMainProcess(application)) {
            return;
        }

        //网络插件
        if (platformPluginFetcher == null) {
            // Built on the first call for the single plugin name and reused by later calls. The
            // method is synchronized, so two threads cannot both create it.
            List<String> platformFetchNames = new ArrayList<>();
            platformFetchNames.add(SDKInfo.NAME_QLOVE);
            platformPluginFetcher = new CloudPluginFetcher(platformFetchNames, new FetchCallback() {
                @Override
                public void onFailed(String errNo) {

                }
            });
        }

        platformPluginFetcher.fetch(application);
    }

    /**
     * 检测插件
     */
    public synchronized void checkPlugin() {
        checkPlugin(false);
    }

    /**
     * 判断插件是否加载完成
     *
     * @return true if valid
     */
    public boolean pluginLoaded() {
        boolean ret = false;
        PluginManager pluginManager = PluginManager.getInstance();

        // With no PluginManager instance, the plugin counts as not loaded.
        if (pluginManager == null) return ret;

        ret = pluginManager.isValidPlugin(SDKInfo.NAME_QLOVE);

        return ret;
    }

    private void inject(IQlovePluginCallHostInterface quqCallHostInterface) {
        PluginManager pluginManager = PluginManager.getInstance();
        if (pluginManager == null) return;

        // Registers the host implementation under the interface's fully qualified name. This step
        // is skipped when PluginManager has no instance.
        CallHandle.attach(IQlovePluginCallHostInterface.class.getName(), quqCallHostInterface);

        pluginManager.addCallback(new PluginCallbackAdapter() {
            @Override
            public void onPluginPreAppOnCreate(LoadedPlugin plugin) {
                super.onPluginPreAppOnCreate(plugin);
                if (plugin != null && SDKInfo.NAME_QLOVE.equals(plugin.getName())) {

                }
            }
        });
    }

    /**
     * 获取SDK版本信息
     *
     * @return other sdk info name->version
     */
    public Map<String, String> getSdkInfo() {

        Map<String, String> infos = new HashMap<>();

        infos.put(SDKInfo.NAME_QLOVE, SDKInfo.VERSION_QLOVE);

        return infos;
    }

    public interface Callback {
        void onLoaded();
    }

}
