/*
 * A process-wide singleton that runs the plugin lifecycle on top of PluginStore, PluginRegistry
 * and PluginEnvironment. init must run first, because it wires the stores and directories and then
 * applies the prepared config. installPlugins takes a list of remote plugins and downloads each
 * one. Unless its metadata is already current, it installs and verifies the plugin and records the
 * outcome in a per-plugin record and in the main metadata file. It then backs up and simplifies
 * that file and prunes stale plugin directories. loadStartupPlugins later reads the main metadata
 * and registers matching installed packages without downloading anything.
 */
package com.norvarel.cydarex.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.norvarel.cydarex.plugin.download.PluginDownloader;
import com.norvarel.cydarex.plugin.debug.DebugPluginLoader;
import com.norvarel.cydarex.plugin.debug.MainMetadataResolver;
import com.norvarel.cydarex.plugin.debug.PluginMetadata;
import com.norvarel.cydarex.plugin.debug.PluginTable;
import com.norvarel.cydarex.plugin.fetch.FetchCallback;
import com.norvarel.cydarex.plugin.fetch.PluginFetcher;
import com.norvarel.cydarex.plugin.exception.DownloadException;
import com.norvarel.cydarex.plugin.exception.InstallException;
import com.norvarel.cydarex.plugin.exception.VerifyException;
import com.norvarel.cydarex.plugin.framework.LoadedPlugin;
import com.norvarel.cydarex.plugin.framework.PluginFragmentLoader;
import com.norvarel.cydarex.plugin.framework.PluginLoader;
import com.norvarel.cydarex.plugin.framework.PluginRegistry;
import com.norvarel.cydarex.plugin.framework.PluginStore;
import com.norvarel.cydarex.plugin.log.PluginInfo;
import com.norvarel.cydarex.plugin.log.PluginLogger;
import com.norvarel.cydarex.plugin.log.PluginReporter;
import com.norvarel.cydarex.plugin.log.ReportCallback;
import com.norvarel.cydarex.plugin.utils.Preconditions;
import com.norvarel.cydarex.plugin.utils.IoUtils;
import com.norvarel.cydarex.plugin.utils.PluginLog;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginManager {

    /**
     * The field is volatile so that double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile PluginManager instance = null;

    /**
     * PluginStore answers the lookups for all plugins and for initialized ones, and resolves
     * intents.
     */
    private PluginStore pluginStore;

    /**
     * This stays null until setConfig runs. addLocalPlugins and fetchRemotePlugin check for null
     * before using it.
     */
    PluginConfig config;

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        // The first check avoids taking the lock once the instance exists. The second check,
        // inside the lock, stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }

        return instance;
    }

    private PluginLoader loader;
    /**
     * Supplies every path used here: cache, plugin directory, per-plugin files, main metadata and
     * its backup, plus the fingerprint.
     */
    private PluginEnvironment pathProvider;
    private String appVersion;
    private Context context;
    /**
     * The default downloader. setConfig calls its init with the cache path and config.maxSize.
     */
    private PluginDownloader retrieveMode = PluginDownloader.DEFAULT_DOWNLOADER;
    /**
     * Forwards each lifecycle event to every listener added through addCallback.
     */
    private final PluginListenerGroup callbacks = new PluginListenerGroup();
    /**
     * Per-package keys taken from the init options; getExtraValue reads them when matching startup
     * metadata. ConcurrentHashMap rejects null keys and values, so the options map must contain
     * none.
     */
    private final Map<String, String> extras = new ConcurrentHashMap<>();
    /**
     * PluginRegistry receives packages from both installPlugins and loadStartupPlugins. It is
     * cleared when installPlugins gets an empty list.
     */
    private PluginRegistry runtimeStore;

    public void init(Context context, String versionCode, Map<String, String> options) {
        // The order matters here. pathProvider must be assigned and initDir called before
        // setConfig, which reads pathProvider.getCachePath(). appVersion must also be set first,
        // because setConfig copies it into config.appKey.
        this.context = context;
        this.loader = createLoader();
        this.pluginStore = PluginStore.getInstance();
        this.runtimeStore = PluginRegistry.getInstance();
        this.pathProvider = PluginEnvironment.getInstance();
        // This passes the singleton, which is this object because the constructor is private.
        PluginFragmentLoader.attach(instance);
        pathProvider.initDir();
        this.appVersion = versionCode;
        if (options != null) {
            this.extras.putAll(options);
        }

        // Applies the config held by PLPrepareManager; a later call to setConfig replaces it.
        setConfig(PLPrepareManager.getInstance().config);
    }

    protected PluginLoader createLoader() {
        return new PluginLoader(this);
    }

    public PluginLoader getLoader() {
        return loader;
    }

    public void addLogger(ReportCallback logger) {
        PluginLogger.getInstance().setReporter(logger);
    }

    public void setConfig(PluginConfig config) {
        // Whatever the caller set, appKey is replaced by the versionCode given to init.
        // addLocalPlugins later passes it when loading debug plugins.
        config.appKey = this.appVersion;
        this.config = config;

        // Logging is switched on or off from config.enabled on every call.
        PluginLog.setEnabled(this.config.enabled);

        // An IOException while preparing the download cache is only printed. The config stays
        // applied.
        try {
            retrieveMode.init(pathProvider.getCachePath(), config.maxSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public PluginConfig getConfig() {
        return config;
    }

    public void addCallback(PluginListener callback) {
        this.callbacks.addListener(callback);
    }

    public void removeCallback(PluginListener callback) {
        this.callbacks.removeListener(callback);
    }

    public PluginListenerGroup getCallbacks() {
        return callbacks;
    }

    public List<LoadedPlugin> getInstalledPlugins() {
        return this.pluginStore.getAllPlugins();
    }

    /**
     * Counts only plugins that PluginStore reports as initialized. isRegistered uses the broader
     * getPlugin lookup instead.
     */
    public boolean isInstalled(String name) {
        return this.pluginStore.getInitializedPlugin(name) != null;
    }

    public LoadedPlugin getPlugin(String name) {
        return this.pluginStore.getPlugin(name);
    }

    /**
     * 根据Intent获取对应的插件
     */
    public LoadedPlugin getPluginForIntent(Intent intent) {
        return pluginStore.getPluginForIntent(intent);
    }

    public Context getContext() {
        return this.context;
    }

    public ResolveInfo resolveDefault(Intent intent) {
        return resolveWithFlags(intent, 0);
    }

    /**
     * Both resolve and query delegate to PluginStore with the caller's flags; resolveDefault
     * passes 0.
     */
    public ResolveInfo resolveWithFlags(Intent intent, int flags) {
        return this.pluginStore.resolveIntent(intent, flags);
    }

    public ResolveInfo queryWithFlags(Intent intent, int flags) {
        return this.pluginStore.queryIntent(intent, flags);
    }

    /**
     * 查询当前已安装的插件
     */
    public LoadedPlugin findPlugin(String name) {
        // Prefers the initialized plugin from PluginStore. If there is none, it falls back to
        // PluginRegistry, which holds packages registered by installPlugins and
        // loadStartupPlugins.
        LoadedPlugin res = pluginStore.getInitializedPlugin(name);
        if (res == null) {
            res = runtimeStore.getLoadedPlugin(name);
        }

        return res;
    }

    public boolean isRegistered(String name) {
        LoadedPlugin loadedPlugin = getPlugin(name);
        return loadedPlugin != null;
    }

    /**
     * 插件是否已完成初始化可以被加载类等
     */
    public boolean isValidPlugin(String name) {
        // A null or empty name returns false without querying the store.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return pluginStore.getInitializedPlugin(name) != null;
    }

    /**
     * 根据插件主元数据加载启动插件
     */
    public synchronized void loadStartupPlugins() {
        // With no ready plugin directory there is nothing to read, so startup loading is skipped.
        if (!pathProvider.isDirReady()) {
            PluginLog.debug(TAG, "initDir fail ,current is startup just return");
            return;
        }

        long totalTime = SystemClock.elapsedRealtime();
        PluginTable mainMetadata;
        try {
            mainMetadata = pathProvider.readMainMetadata();
            PluginLog.debug(TAG, "MainMetadataResolver.resolve success Cost " + (SystemClock.elapsedRealtime() - totalTime));
        } catch (Throwable e) {
            e.printStackTrace();
            // 主元数据文件不存在时直接返回
            if (e.getCause() != null && e.getCause() instanceof FileNotFoundException) {
                return;
            }

            PluginLogger.report(null, "metadata", e, SystemClock.elapsedRealtime() - totalTime);
            return;
        }

        if (mainMetadata == null) {
            PluginLog.debug(TAG, "Not Found Valid mainMetadata, Ok! :-)");
            return;
        }
        // Groups the entries by plugin name and keeps the result in linkMetadata. A null or empty
        // grouping also ends startup.
        linkMetadata = MainMetadataResolver.groupByPluginName(mainMetadata);
        if (linkMetadata == null || linkMetadata.isEmpty()) {
            PluginLog.debug(TAG, "Not Found Valid mainMetadata, Ok! :-)");
            return;
        } else {
            // 得到正确的主元数据性能信息
            PluginLogger.report(null, "metadata", SystemClock.elapsedRealtime() - totalTime);
        }

        long startTime = SystemClock.elapsedRealtime();
        // Walks each plugin name's entries; a null or empty list is skipped.
        for (Map.Entry<String, List<PluginTable.PluginEntry>> entry : linkMetadata.entrySet()) {
            List<PluginTable.PluginEntry> entries = entry.getValue();
            if (entries == null || entries.isEmpty()) {
                continue;
            }

            for (PluginTable.PluginEntry link : entries) {
                PluginLog.debug(TAG, "startup link: " + link.toString());
                // A package with no extra option is matched against "", never null.
                String key = getExtraValue(link.packageName);
                // Entries whose recorded data doesn't match this host version and extra key are
                // skipped. Several entries can therefore exist for one plugin, and only matching
                // ones are registered.
                boolean match = link.matches(appVersion, key);
                if (!match) {
                    continue;
                }

                // Index 1 of getPluginFiles is the installed APK. Elsewhere index 0 is the
                // temporary download and index 2 is the per-plugin metadata record.
                File[] files = pathProvider.getPluginFiles(link.packageName, link.channel);
                File apkFile = files[1];
                if (!apkFile.exists()) {
                    continue;
                }

                // Built from the existing APK path, name and channel; nothing is downloaded here.
                PluginPackage pp = new PluginPackage(
                        apkFile.getAbsolutePath(),
                        link.packageName,
                        link.channel
                );
                // Packages whose metadata check fails are skipped, so only current ones reach
                // runtimeStore.
                if (!pp.isMetadataCurrent()) {
                    continue;
                }

                runtimeStore.addPlugin(pp);
                // With full metadata, routes and SPI are registered here. With reduced metadata,
                // findPlugin is called instead, which looks in PluginStore and then in
                // runtimeStore.
                if (!pp.isMetadataReduced()) {
                    pp.registerRouter();
                    pp.registerSpi();
                } else {
                    findPlugin(pp.pluginName);
                }
            }
        }
        PluginLog.debug(TAG, "startup all mainMetadata Cost " + (SystemClock.elapsedRealtime() - startTime));
    }

    /**
     * 此函数应当在后台线程执行, 传入null或空列表时清理插件<br/>
     * 遍历全部插件, 下载、安装并校验尚未安装的插件, 然后更新元数据
     */
    public synchronized void installPlugins(List<RemotePlugin> remotePlugins) {
        // As at startup, nothing is done without a ready plugin directory.
        if (!pathProvider.isDirReady()) {
            PluginLog.debug(TAG, "initDir fail ,current is provide just return");
            return;
        }

        // A null or empty list means "remove all plugins". The files are reset and the registry is
        // cleared, and no listener callbacks or reports are issued.
        if (remotePlugins == null || remotePlugins.isEmpty()) {
            PluginLog.debug(TAG, "provided null!");
            pathProvider.resetPlugins();
            runtimeStore.clear();
            return;
        }

        // Listeners receive the name-version pairs before any download starts.
        notifyPluginInfos(remotePlugins);
        PluginLog.debug(TAG, "provided " + remotePlugins);

        // Groups are processed in the order RemotePlugin.group returns them. Null groups and null
        // entries are skipped.
        List<List<RemotePlugin>> groupedPlugins = RemotePlugin.group(remotePlugins);
        long s = SystemClock.elapsedRealtime();
        for (List<RemotePlugin> plugins : groupedPlugins) {
            if (plugins == null || plugins.isEmpty()) {
                continue;
            }

            for (int i = 0; i < plugins.size(); i++) {
                RemotePlugin remotePlugin = plugins.get(i);
                if (remotePlugin == null) {
                    continue;
                }

                File[] files = null;
                PluginMetadata local = null;
                long t = SystemClock.elapsedRealtime();
                PluginInfo pluginInfo = PluginInfo.create(remotePlugin.name, remotePlugin.version, remotePlugin.md5);
                try {
                    // A report entry is created only when none exists. Each iteration ends with
                    // addReport and upload.
                    if (PluginReporter.currentReport == null) {
                        PluginReporter.currentReport = new PluginReporter.ReportEntry();
                    }

                    callbacks.onPluginStartRetrieve(remotePlugin);
                    // A failed download throws DownloadException. This skips install and
                    // registration and goes straight to onPluginRetrieveFailed.
                    retrievePlugin(remotePlugin);
                    callbacks.onPluginRetrieved(remotePlugin);

                    // Built from name and version only. Its isMetadataCurrent result decides
                    // whether the install block runs.
                    PluginPackage pp = new PluginPackage(remotePlugin.name, remotePlugin.version);
                    // If the metadata is already current, installation is skipped and the package
                    // is only registered below. files and local then stay null, so the failure
                    // handlers write no verify record.
                    if (!pp.isMetadataCurrent()) {
                        files = PluginEnvironment.getInstance().getPluginFiles(remotePlugin.name, remotePlugin.version);

                        // 读取本地插件的校验记录
                        local = PluginMetadata.readFromFile(files[2]);
                        // If there is no record, or no result stored for the current fingerprint,
                        // the APK is copied again using the temp file and the record file. A fresh
                        // record is built from the remote plugin and written only when none
                        // existed at all.
                        if (local == null || !local.hasVerifyResult(pathProvider.getFingerprint())) {
                            com.norvarel.cydarex.plugin.debug.PluginDownloader.copyFileSafely(files[1],
                                    files[0],
                                    files[2]);
                            if (local == null) {
                                local = PluginMetadata.fromRemotePlugin(remotePlugin,
                                        files[0],
                                        files[1],
                                        files[2]);
                                local.writeToFile(files[2]);
                            }
                        }

                        // 安装并验证插件，成功后会把本地插件的校验记录存入插件元数据文件
                        callbacks.onPluginStartInstall(remotePlugin.name, remotePlugin.version);
                        PluginLog.debug(TAG, "installAndVerify[start] For Plugin " + remotePlugin);
                        t = SystemClock.elapsedRealtime();
                        // On failure, install throws InstallException or VerifyException. The
                        // catch blocks below then store a -1 verify result for this fingerprint.
                        pp.install();
                        // Success is reported under "plugin_verify" with a null error. The time
                        // covers install only, because t was reset just before it.
                        PluginLogger.report(pluginInfo, "plugin_verify", null, SystemClock.elapsedRealtime() - t);
                        // Report codes used here are "1" for success and "2" for failure, in both
                        // installResult and loadResult.
                        PluginReporter.currentReport.installResult = "1";
                        PluginLog.debug(TAG, "installAndVerify[success] For Plugin " + remotePlugin);

                        // Storing the fingerprint as passed means a later run finds a verify
                        // result and skips the re-copy above.
                        local.addPassedResult(pathProvider.getFingerprint());
                        // After the record is saved, an entry goes into the main metadata file.
                        // loadStartupPlugins reads that file on later starts.
                        local.writeToFile(files[2]);

                        // 关键信息记录到插件主元数据文件
                        MainMetadataResolver.appendEntry(pathProvider.getMainMetadataFile(),
                                pathProvider.getFingerprint(),
                                remotePlugin.name,
                                remotePlugin.version,
                                remotePlugin.hostVersion(),
                                remotePlugin.sdkVersion());

                        callbacks.onPluginInstalled(pp);
                    }

                    // Registration happens whether or not an install ran, so a package whose
                    // metadata is already current is still made available.
                    PluginRegistry.getInstance().addPlugin(pp);

                    // 在不需要加载插件的场景下，这里只安装和校验插件，把插件记录到PluginRegistry里面，可以后续重新加载
                    if (remotePlugin.isHotLoad()) {
                        // For hot-load plugins, the registry is asked for the loaded plugin by
                        // name and the outcome is recorded as "1" or "2". Other plugins are
                        // installed and registered without this check.
                        PluginLog.debug(TAG, "load[start] for plugin " + pp.pluginName + "-" + pp.version);
                        LoadedPlugin loadPlugin = PluginRegistry.getInstance().getLoadedPlugin(remotePlugin.name);
                        if (loadPlugin != null) {
                            PluginReporter.currentReport.loadResult = "1";
                            PluginReporter.currentReport.errStep = "no";
                            PluginLog.debug(TAG, "load[success] for plugin " + loadPlugin.getPluginName() + "-" + loadPlugin.getVersion());
                        } else {
                            PluginReporter.currentReport.loadResult = "2";
                            PluginReporter.currentReport.errStep = "load";
                            PluginLog.debug(TAG, "load[failed] for plugin " + remotePlugin.name + "-" + remotePlugin.version);
                        }
                    }
                } catch (IOException e) {
                    // IO failures are only logged: there is no callback and no verify record, and
                    // the report entry is still added below.
                    PluginLog.debug(TAG, "RemotePlugin install failed : " + e.getMessage());
                } catch (InstallException e) {
                    // Install failures and verify failures are handled the same way: report
                    // fields, a -1 verify result, a listener callback and a "plugin_verify"
                    // report.
                    PluginReporter.currentReport.installResult = "2";
                    PluginReporter.currentReport.errStep = "install";
                    PluginReporter.currentReport.errMsg = e.getMessage();
                    // local and files are set only when installation was attempted, so the -1
                    // result is written only in that case.
                    if (local != null && files != null) {
                        // 安装/验证失败，记录校验结果
                        local.addVerifyResult(PluginEnvironment.getInstance().getFingerprint(), -1, e.getMessage());
                        local.writeToFile(files[2]);
                    }

                    callbacks.onPluginInstallFailed(remotePlugin.name, remotePlugin.version, e);
                    PluginLog.debug(TAG, "RemotePlugin install and verify failed : " + e.getMessage());
                    PluginLogger.report(pluginInfo, "plugin_verify", e, SystemClock.elapsedRealtime() - t);
                } catch (VerifyException e) {
                    PluginReporter.currentReport.installResult = "2";
                    PluginReporter.currentReport.errStep = "install";
                    PluginReporter.currentReport.errMsg = e.getMessage();
                    if (local != null && files != null) {
                        // 安装/验证失败，记录校验结果
                        local.addVerifyResult(PluginEnvironment.getInstance().getFingerprint(), -1, e.getMessage());
                        local.writeToFile(files[2]);
                    }

                    callbacks.onPluginInstallFailed(remotePlugin.name, remotePlugin.version, e);
                    PluginLog.debug(TAG, "RemotePlugin install and verify failed : " + e.getMessage());
                    PluginLogger.report(pluginInfo, "plugin_verify", e, SystemClock.elapsedRealtime() - t);
                } catch (DownloadException e) {
                    // A download failure goes only to the listener; the report fields and the
                    // per-plugin record are left untouched.
                    callbacks.onPluginRetrieveFailed(remotePlugin, e);
                }

                // Runs after every non-null plugin, whether it succeeded or failed in a handled
                // way.
                PluginReporter.addReport();
                PluginReporter.upload();
            }
        }

        // 拷贝插件主元数据文件
        if (!IoUtils.copyFileQuietly(pathProvider.getMainMetadataFile(), pathProvider.getMainMetadataBakFile())) {
            // If the main metadata backup copy fails, simplification, pruning and onProvided are
            // all skipped, and only the timing is reported.
            PluginLogger.report(null, "plugin_provide", SystemClock.elapsedRealtime() - s);
            return;
        }
        // Runs after the backup, so the backup keeps the file as it was before simplification.
        simplifyMetadata(remotePlugins);
        callbacks.onProvided(remotePlugins);

        PluginLogger.report(null, "plugin_provide", SystemClock.elapsedRealtime() - s);
    }

    private void notifyPluginInfos(List<RemotePlugin> remotePlugins) {
        List<Pair<String, String>> plugins = new ArrayList<>();
        for (RemotePlugin plugin : remotePlugins) {
            plugins.add(Pair.create(plugin.name, plugin.version));
        }
        callbacks.onPluginInfosRetrieved(plugins);
    }

    /**
     * 抓取插件到临时目录
     */
    private void retrievePlugin(RemotePlugin remotePlugin) throws DownloadException {
        // Name and version must be non-null because they select the target paths.
        Preconditions.checkNotNull(remotePlugin);
        Preconditions.checkAllNotNull(new String[]{
                remotePlugin.name,
                remotePlugin.version
        });

        String name = remotePlugin.name;
        String version = remotePlugin.version;
        File[] files = pathProvider.getPluginFiles(name, version);
        // temp receives the download and apkFile is the final location.
        File temp = files[0];
        File apkFile = files[1];
        File manifest = files[2];
        PluginDownloader downloader;
        // Local plugins use the local downloader; all others use the default one that setConfig
        // prepared.
        if (remotePlugin.isLocal()) {
            downloader = PluginDownloader.LOCAL_DOWNLOADER;
        } else {
            downloader = PluginDownloader.DEFAULT_DOWNLOADER;
        }
        // fetchPlugin fills apkFile by way of temp and receives the listener group for its
        // callbacks.
        com.norvarel.cydarex.plugin.debug.PluginDownloader.fetchPlugin(apkFile, temp, remotePlugin, downloader, callbacks);
    }

    private static final String TAG = "QkAndPlugin";

    private boolean isSimplifyEnabled() {
        // Always true, so simplifyMetadata never returns early here.
        return true;
    }

    /**
     * Set by loadStartupPlugins to the main metadata grouped by plugin name; null until then.
     */
    private Map<String, List<PluginTable.PluginEntry>> linkMetadata = null;

    private void simplifyMetadata(List<RemotePlugin> remotePlugins) {

        if (!isSimplifyEnabled()) {
            return;
        }

        long s = SystemClock.elapsedRealtime();

        try {
            // Builds a reduced table from the current fingerprint and the list just provided.
            PluginTable pt = MainMetadataResolver.simplify(pathProvider.getFingerprint(), remotePlugins);
            // 元数据文件写入 tmp 文件
            File tempOld = new File(pathProvider.getMainMetadataFile().getParentFile(), pathProvider.getMainMetadataFile().getName() + ".tmp");
            // The table is written to a ".tmp" sibling and moved over the main file afterwards. An
            // exception in writeFile therefore leaves the main file untouched, because the move
            // only runs after the write returns.
            com.norvarel.cydarex.plugin.utils.FileUtils.makeFile(tempOld);
            MainMetadataResolver.writeFile(tempOld, pathProvider.getFingerprint(), pt);
            com.norvarel.cydarex.plugin.utils.FileUtils.moveFile(tempOld, pathProvider.getMainMetadataFile(), true);

            // Pruning runs only when the stored reduce date is missing or differs from today's
            // formatted date.
            if (needsMetadataReduce()) {
                deleteUselessFiles(pt, remotePlugins);
            }

            PluginLogger.report(null, "metadata_reduce", SystemClock.elapsedRealtime() - s);
        } catch (Throwable e) {
            // Any failure, pruning included, is printed and reported under "metadata_reduce" and
            // never propagates to installPlugins.
            e.printStackTrace();
            PluginLogger.report(null, "metadata_reduce", e, SystemClock.elapsedRealtime() - s);
        }

        PluginLog.debug(TAG, "AndPluginManager.simplify " + (SystemClock.elapsedRealtime() - s));
    }

    /**
     * 检查是否到期
     */
    private boolean needsMetadataReduce() {
        return isMetadataStale();
    }

    private boolean isMetadataStale() {
        // The reduce-time file sits in the plugin directory under getReduceTimeKey, and
        // saveMetadataTimestamp writes it.
        File file = new File(pathProvider.getPluginDir(), pathProvider.getReduceTimeKey());
        String reduceTime = MainMetadataResolver.formatDate(new Date());
        String str = MainMetadataResolver.readText(file);
        // Example: if the file holds an earlier date string that differs from today's, the result
        // is true. An empty value also gives true.
        return TextUtils.isEmpty(str) || !str.equals(reduceTime);
    }

    private void deleteUselessFiles(PluginTable ms, List<RemotePlugin> remotePlugins) {
        // Builds a keep-list mapping each plugin name to its allowed version names. It draws on
        // loaded plugins, the simplified table and the remote list. Anything under the plugin
        // directory that is missing from it is deleted.
        HashMap<String, HashSet<String>> wm = new HashMap<>();
        List<LoadedPlugin> lodPlugins = pluginStore.getAllPlugins();

        for (LoadedPlugin loadedPlugin : lodPlugins) {
            String name = loadedPlugin.getPluginName();
            String version = loadedPlugin.getVersion();
            HashSet<String> whites = wm.get(name);
            if (whites == null) {
                whites = new HashSet<>();
                wm.put(name, whites);
            }

            whites.add(version);
        }

        // Table entries contribute their channel as the version directory name, matching
        // getPluginFiles(packageName, channel) during startup.
        for (PluginTable.PluginEntry m : ms.entries) {
            String name = m.packageName;
            String version = m.channel;
            HashSet<String> whites = wm.get(name);
            if (whites == null) {
                whites = new HashSet<>();
                wm.put(name, whites);
            }

            whites.add(version);
        }

        if (remotePlugins != null) {
            // Every remote plugin is kept, including ones whose install just failed.
            for (RemotePlugin m : remotePlugins) {
                String name = m.name;
                String version = m.version;
                HashSet<String> whites = wm.get(name);
                if (whites == null) {
                    whites = new HashSet<>();
                    wm.put(name, whites);
                }

                whites.add(version);
            }
        }

        boolean changed = false;

        File[] willDels0 = pathProvider.getPluginDir().listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // Only directories are removed at this level, so top-level files such as the
                // reduce-time file are kept.
                if (pathname.isDirectory() && !wm.containsKey(pathname.getName())) {
                    return true;
                }
                return false;
            }
        });
        if (willDels0 != null && willDels0.length > 0) {
            changed = true;
            for (File file : willDels0) {
                com.norvarel.cydarex.plugin.utils.FileUtils.deleteSilently(file);
                PluginLog.debug(TAG, "Delete Useless Files " + file);
            }
        }
        for (final Map.Entry<String, HashSet<String>> en : wm.entrySet()) {
            if (TextUtils.isEmpty(en.getKey())) {
                continue;
            }

            // Example: for a name whose keep set is {"1.1"}, children "1.0" and "1.1" lead to
            // "1.0" being deleted. listFiles returns null when that directory doesn't exist, and
            // the null check then skips it.
            File[] shouldDeletes = new File(pathProvider.getPluginDir(), en.getKey()).listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return !en.getValue().contains(pathname.getName());
                }
            });
            if (shouldDeletes != null && shouldDeletes.length > 0) {
                for (File de : shouldDeletes) {
                    com.norvarel.cydarex.plugin.utils.FileUtils.deleteSilently(de);
                    PluginLog.debug(TAG, "Delete Useless Files " + de);
                    changed = true;
                }
            }
        }

        // The date is saved only when something was deleted. A pass that removes nothing leaves
        // the staleness check true for the next install.
        if (changed) {
            saveMetadataTimestamp();
        }
    }

    private void saveMetadataTimestamp() {
        // Uses the same file and date format that isMetadataStale reads.
        File file = new File(pathProvider.getPluginDir(), pathProvider.getReduceTimeKey());
        String reduceTime = MainMetadataResolver.formatDate(new Date());
        MainMetadataResolver.writeReduceTime(file, reduceTime);
    }

    private String getExtraValue(String packageName) {
        String key = extras.get(packageName);
        // A missing key becomes "" so that matches never receives null.
        if (key == null) {
            key = "";
        }

        return key;
    }

    public Map<String, String> getExtras() {
        // Returns a copy, so callers can't alter the shared options.
        Map<String, String> temp = new HashMap<String, String>();
        temp.putAll(extras);
        return temp;
    }

    public synchronized void addLocalPlugins(List<RemotePlugin> remotePlugins) {
        // Debug plugins are added only when a config is set and its debugEnabled flag is true.
        if (config == null || config.debugEnabled == false) {
            return;
        }

        // 提供用于Debug用途的插件群
        try {
            // Loaded from config.debugDir, passing appKey, which setConfig set to the host
            // version.
            List<? extends RemotePlugin> debugs = DebugPluginLoader.loadDebugPlugins(this.config.debugDir, this.config.appKey);
            if (debugs == null || debugs.isEmpty()) {
                PluginLog.debug(TAG, "local plugin is null");
                return;
            }

            // Appends to the caller's list in place, so that list must be mutable.
            remotePlugins.addAll(debugs);
            PluginLog.debug(TAG, "local plugin has add " + debugs.size());
        } catch (IOException e) {
            // If loading throws an IOException, it is printed and logged and the list is left
            // unchanged.
            e.printStackTrace();
            PluginLog.error(TAG, e.getMessage());
        }
    }

    /**
     * @param names 需要从远程获取的插件名, 获取失败时逐个回调onFailed
     */
    public synchronized void fetchRemotePlugin(Context context, List<String> names, FetchCallback callback) {
        PluginFetcher fetcher = null;
        // The fetcher is created inside the condition, so a factory that returns null is treated
        // like a missing config.
        if (config == null || config.pluginFactory == null || (fetcher = config.pluginFactory.create(names, callback)) == null) {
            PluginLog.warn(TAG, "getRemotePlugin: configure not set yet!!!");
            if (callback != null) {
                // With null names, onFailed is called once with null, and any exception it throws
                // is caught. With a list, each name is failed in order, and exceptions are not
                // caught.
                if (names == null) {
                    try {
                        callback.onFailed(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    for (String name : names) {
                        callback.onFailed(name);
                    }
                }
            }

            return;
        }

        // The fetch uses the caller's Context, not the one stored by init.
        fetcher.fetch(context);
    }
}
