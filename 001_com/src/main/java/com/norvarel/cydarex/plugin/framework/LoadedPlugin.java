package com.norvarel.cydarex.plugin.framework;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.norvarel.cydarex.plugin.PluginManager;
import com.norvarel.cydarex.plugin.PluginPackage;
import com.norvarel.cydarex.plugin.exception.LoadException;
import com.norvarel.cydarex.plugin.framework.runtime.PluginClassLoader;
import com.norvarel.cydarex.plugin.framework.runtime.fragment.PluginContextWrapper;
import com.norvarel.cydarex.plugin.utils.FileUtils;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * An installed plugin opened for use: its package info, class loader, resources and the routes and
 * services it declares in {@code assets/plugin_config.json} ({"router":{url:class},
 * "spi":{api:impl}, "flags":int}). Flag 2: installed without routes and services.
 */
public class LoadedPlugin {
    /**
     * A bit in status, set by PluginManager.markLoaded and tested by
     * PluginStore.getInitializedPlugin.
     */
    public static final int STATUS_LOADED = 2;

    private final PluginPackage pluginPackage;
    private final Context hostContext;
    private final boolean verifyOnly;
    private final PackageInfo packageInfo;
    private final ClassLoader classLoader;
    private final Resources resources;
    private final Map<String, String> routerMap = new HashMap<>();
    private final Map<String, String> spiMap = new HashMap<>();
    private int flags;
    /**
     * Volatile because getStatus() reads it without a lock; bits are only ever added, and nothing
     * here clears one.
     */
    private volatile int status;
    private Application application;
    private Resources.Theme theme;
    private Context pluginContext;

    public LoadedPlugin(PluginManager manager, PluginPackage pluginPackage, Context hostContext, boolean verifyOnly)
            throws LoadException {
        this.pluginPackage = pluginPackage;
        this.hostContext = hostContext;
        this.verifyOnly = verifyOnly;
        try {
            String apk = pluginPackage.getApkPath();
            PackageManager pm = hostContext.getPackageManager();
            // Parses the apk's manifest without installing it and gives null for a file it can't
            // parse.
            packageInfo = pm.getPackageArchiveInfo(apk, PackageManager.GET_ACTIVITIES
                    | PackageManager.GET_SERVICES | PackageManager.GET_META_DATA);
            if (packageInfo == null) {
                throw new LoadException("can't parse plugin apk " + apk);
            }
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            // The parsed info has no paths on disk; these let getResourcesForApplication open the
            // apk and put native libraries in the plugin's lib dir.
            appInfo.sourceDir = apk;
            appInfo.publicSourceDir = apk;
            appInfo.nativeLibraryDir = pluginPackage.getLibDir();
            // The host's loader is the parent, so a class the host already has is used instead of
            // the plugin's copy.
            classLoader = new PluginClassLoader(apk, pluginPackage.getOptDir(), pluginPackage.getLibDir(),
                    hostContext.getClassLoader(), packageInfo.packageName);
            resources = pm.getResourcesForApplication(appInfo);
            // Runs last: a malformed config fails the whole load even though the class loader and
            // resources already exist.
            readConfig(apk);
        } catch (LoadException e) {
            // Rethrown as is, so the unparsable-apk message isn't wrapped a second time.
            throw e;
        } catch (Exception e) {
            throw new LoadException("load plugin " + pluginPackage.pluginName + " failed", e);
        }
    }

    private void readConfig(String apk) throws Exception {
        String conf;
        // A missing or unreadable config is not an error; the plugin loads with flags 0 and no
        // routes or services.
        try {
            conf = FileUtils.readZipEntry(apk, "assets/plugin_config.json");
        } catch (Exception e) {
            return;
        }
        if (TextUtils.isEmpty(conf)) {
            return;
        }
        // Malformed JSON, unlike a missing file, throws and fails the load.
        JSONObject json = new JSONObject(conf);
        // A missing "flags" reads as 0.
        flags = json.optInt("flags");
        putAll(json.optJSONObject("router"), routerMap);
        putAll(json.optJSONObject("spi"), spiMap);
    }

    private static void putAll(JSONObject from, Map<String, String> to) {
        if (from == null) {
            return;
        }
        for (Iterator<String> it = from.keys(); it.hasNext(); ) {
            String key = it.next();
            // A non-string value is stored as its text; keys are only added, never cleared.
            to.put(key, from.optString(key));
        }
    }

    /** Starts the plugin's Application (the host's when the plugin names none). */
    public synchronized void init() throws LoadException {
        // A verify-only load never runs plugin code, and once application is set, later calls do
        // nothing.
        if (verifyOnly || application != null) {
            return;
        }
        String className = packageInfo.applicationInfo.className;
        if (TextUtils.isEmpty(className)) {
            application = (Application) hostContext.getApplicationContext();
            return;
        }
        try {
            // The plugin's Application class needs a public no-argument constructor.
            Application app = (Application) classLoader.loadClass(className).newInstance();
            // attach is hidden framework API reached through reflection; it gives the Application
            // the plugin context before onCreate, as the system would.
            Method attach = Application.class.getDeclaredMethod("attach", Context.class);
            attach.setAccessible(true);
            attach.invoke(app, createBaseContext(null));
            // Set before onCreate, so code run from onCreate already sees it; if onCreate throws,
            // application stays set and later init calls return at once.
            application = app;
            app.onCreate();
        } catch (Exception e) {
            throw new LoadException("start application " + className + " failed", e);
        }
    }

    /** A context whose classes, resources and assets are the plugin's, over {@code base} (or the host). */
    public Context createBaseContext(Context base) {
        // A new wrapper on every call; getPluginContext() keeps a single shared one.
        return new PluginContextWrapper(base == null ? hostContext : base) {
            @Override
            protected LoadedPlugin getPluginBundle() {
                return LoadedPlugin.this;
            }
        };
    }

    public synchronized Context getPluginContext() {
        if (pluginContext == null) {
            pluginContext = createBaseContext(null);
        }
        return pluginContext;
    }

    public Application getApplication() {
        // Before init, and for verify-only loads, the host's Application stands in.
        return application != null ? application : (Application) hostContext.getApplicationContext();
    }

    public synchronized Resources.Theme getTheme() {
        if (theme == null) {
            theme = resources.newTheme();
            int themeRes = packageInfo.applicationInfo.theme;
            // A plugin with no application theme gets the device default light theme.
            theme.applyStyle(themeRes != 0 ? themeRes : android.R.style.Theme_DeviceDefault_Light, true);
        }
        return theme;
    }

    /**
     * Same value as getPluginName(); PluginStore matches keys against it.
     */
    public String getName() {
        return pluginPackage.pluginName;
    }

    public String getPluginName() {
        return pluginPackage.pluginName;
    }

    public String getVersion() {
        return pluginPackage.version;
    }

    public String getPackageName() {
        return packageInfo.packageName;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public Resources getResources() {
        return resources;
    }

    public int getFlags() {
        return flags;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Package-private, so only code in this package, such as PluginManager, can mark a plugin.
     */
    void addStatus(int bits) {
        status |= bits;
    }

    /** A copy of the router map (url to fragment class), to be cached by the installer. */
    public Map<String, String> getRouterMap() {
        return new HashMap<>(routerMap);
    }

    public Map<String, String> getSpiMap() {
        return new HashMap<>(spiMap);
    }

    /**
     * Unlike getRouterMap(), this is the live map, and changes to it reach this plugin.
     */
    public Map<String, String> getFragmentMapping() {
        return routerMap;
    }

    /**
     * Unlike getSpiMap(), this is the live map, and changes to it reach this plugin.
     */
    public Map<String, String> getSpiMapping() {
        return spiMap;
    }

    @Override
    public String toString() {
        return "LoadedPlugin{" + getName() + "-" + getVersion() + ", " + getPackageName() + "}";
    }
}
