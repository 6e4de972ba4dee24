/*
 * Eagerly created singleton that configures and starts the plugin framework in two steps. init()
 * validates the environment: the main process, an SDK level from 14 to 29, a non-empty app version
 * name and a non-empty platform id. It then stores the settings and initializes PluginManager.
 * start() later builds a PluginConfig from those stored fields, installs the report callback and
 * loads the startup plugins, so it relies on a successful init.
 */
package com.valrotor.live.sdk.deps;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.norvarel.cydarex.plugin.PluginConfig;
import com.norvarel.cydarex.plugin.PluginManager;
import com.norvarel.cydarex.plugin.log.ReportCallback;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.valrotor.live.sdk.Env;

import java.io.File;
import java.util.Map;

public class PluginFMK {
    /**
     * Assigned in the static initializer, so getInstance never returns null.
     */
    private static final PluginFMK PLUGIN_FMK;
    String dtu;
    String deviceCode;
    boolean debug;
    private ReportCallback reportInject;
    private String appVersionName;
    private Application application;
    String platformId;

    private PluginFMK() {
    }

    public static PluginFMK getInstance() {
        return PLUGIN_FMK;
    }

    /**
     * Each failed check returns false before anything is stored. True comes only after
     * PluginManager.init has run; for example, SDK_INT 30 returns false.
     */
    public boolean init(Application application, String biz, boolean debug, String dtu, String deviceCode, Map<String, String> dynamicExcludePlugins, ReportCallback reportCallback) {
        MethodBeat.i(9951);
        if (!checkMainProcess(application)) {
            MethodBeat.o(9951);
            return false;
        } else if (Build.VERSION.SDK_INT < 14 || Build.VERSION.SDK_INT > 29) {
            MethodBeat.o(9951);
            return false;
        } else {
            String version = Env.getAppVersionName(application);
            if (TextUtils.isEmpty(version)) {
                MethodBeat.o(9951);
                return false;
            } else if (TextUtils.isEmpty(biz)) {
                MethodBeat.o(9951);
                return false;
            } else {
                this.application = application;
                this.platformId = biz;
                this.debug = debug;
                this.dtu = dtu;
                this.deviceCode = deviceCode;
                this.appVersionName = version;
                this.reportInject = reportCallback;
                PluginManager manager = PluginManager.getInstance();
                // The validated version name and the exclusion map are passed on unchanged.
                manager.init(application, version, dynamicExcludePlugins);
                MethodBeat.o(9951);
                return true;
            }
        }
    }

    @SuppressLint({"ObsoleteSdkInt"})
    public void start() {
        MethodBeat.i(9952);

        try {
            int version = Env.getAppVersion(this.application);
            PluginConfig config = new PluginConfig();
            config.debug = this.debug;
            config.versionCode = String.valueOf(version);
            config.appKey = this.appVersionName;
            config.platformId = this.platformId;
            // The debug directory is a "debug" folder under the app's external cache directory.
            config.debugDir = (new File(this.application.getExternalCacheDir(), "debug")).getPath();
            // The report hook and the config are applied before loadStartupPlugins() is called, in that order.
            PluginManager.getInstance().addLogger(this.reportInject);
            PluginManager.getInstance().setConfig(config);
            PluginManager.getInstance().loadStartupPlugins();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        MethodBeat.o(9952);
    }

    /**
     * Uses the same rule as UquLive: the current process name must be non-empty and equal to the
     * package name.
     */
    private static boolean checkMainProcess(Application application) {
        MethodBeat.i(9953);
        String mainProcessName = application.getPackageName();
        String curProcessName = Env.getCurProcessName(application);
        boolean isMainProcess = !TextUtils.isEmpty(curProcessName) && !TextUtils.isEmpty(mainProcessName) && TextUtils.equals(curProcessName, mainProcessName);
        MethodBeat.o(9953);
        return isMainProcess;
    }

    static {
        MethodBeat.i(9954);
        PLUGIN_FMK = new PluginFMK();
        MethodBeat.o(9954);
    }
}
