/*
 * Manages one plugin version stored on disk: a repo directory holding plugin.apk, an opt directory
 * and a lib directory, plus metadata, router and spi files kept next to each other. install()
 * checks the apk, rebuilds lib and opt, copies the apk into the repo, extracts armeabi-v7a native
 * libraries and optimizes the dex. It then opens a verifying LoadedPlugin to capture and save the
 * router and spi maps, checks for a verification class and asset, and registers both maps. load()
 * builds a normal LoadedPlugin, registers it with the framework and initializes it, and
 * unregisters it again on any failure; getLoadedPlugin() caches the result. registerRouter() and
 * registerSpi() prefer the maps kept in memory by install() and otherwise read the saved files.
 */
package com.norvarel.cydarex.plugin;

import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.cydarex.plugin.debug.PluginMetadata;
import com.norvarel.cydarex.plugin.exception.InstallException;
import com.norvarel.cydarex.plugin.exception.InvalidInstalledPluginException;
import com.norvarel.cydarex.plugin.exception.LoadException;
import com.norvarel.cydarex.plugin.exception.VerifyException;
import com.norvarel.cydarex.plugin.framework.DexOptimizer;
import com.norvarel.cydarex.plugin.framework.LoadedPlugin;
import com.norvarel.cydarex.plugin.framework.PluginRegistrar;
import com.norvarel.cydarex.plugin.log.PluginInfo;
import com.norvarel.cydarex.plugin.log.PluginLogger;
import com.norvarel.cydarex.plugin.utils.EnvironmentUtils;
import com.norvarel.cydarex.plugin.utils.FileUtils;
import com.norvarel.cydarex.plugin.utils.IoUtils;
import com.norvarel.cydarex.plugin.utils.MapUtils;
import com.norvarel.cydarex.plugin.utils.PackageNameUtils;
import com.norvarel.cydarex.plugin.utils.PluginLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PluginPackage {
    /**
     * plugin version*/
    public String version;
    /**
     * plugin name*/
    public String pluginName;
    /**
     * plugin repository path*/
    public String repoDir;
    private static final Object[] checkArgTypes = new Object[] { "check", String.class };
    private PluginMetadata metadata;

    /**
     * Filled by install() from the verifying plugin, with an extra "pkg" entry holding the package
     * name; registerRouter() removes that entry from whichever map it uses.
     */
    public Map<String, String> routerMap;
    public Map<String, String> spiMap;
    private LoadedPlugin loadedPlugin;

    /**
     * @param pluginName plugin name
     * @param version plugin version
     * */
    public PluginPackage(String pluginName, String version) {
        // The default repo is <pluginDir>/<pluginName>/<version>, so name "a" with version "1.0"
        // gives ".../a/1.0".
        this(PluginEnvironment.getInstance().getPluginDir().getAbsolutePath() + "/"
                + pluginName + "/" + version, pluginName, version);
    }

    /**
     * @param repoDir plugin repo path
     * @param pluginName plugin name
     * @param version plugin version
     * */
    public PluginPackage(String repoDir, String pluginName, String version) {
        this.repoDir = repoDir;
        this.pluginName = pluginName;
        this.version = version;
        // Metadata is read once, here, and only if the file exists; otherwise it stays null, and
        // isMetadataCurrent() and isMetadataReduced() both return false.
        File metadataFile = getMetadataFile();
        if (metadataFile.exists()) {
            metadata = PluginMetadata.readFromFile(metadataFile);
        }
    }

    public String getApkPath() throws InvalidInstalledPluginException {
        // Rejecting a null or empty repoDir stops the path from resolving against the working
        // directory; getOptDir() and getLibDir() apply the same guard.
        if (TextUtils.isEmpty(repoDir)) {
            throw new InvalidInstalledPluginException("empty repo dir");
        }
        return resolveApkPath(repoDir);
    }

    public String getOptDir() throws InvalidInstalledPluginException {
        if (TextUtils.isEmpty(repoDir)) {
            throw new InvalidInstalledPluginException("empty repo dir");
        }
        return resolveOptDir(repoDir);
    }

    public String getLibDir() throws InvalidInstalledPluginException {
        if (TextUtils.isEmpty(repoDir)) {
            throw new InvalidInstalledPluginException("empty repo dir");
        }
        return resolveLibDir(repoDir);
    }

    public @NonNull String resolveApkPath(String dir) {
        // The resolve methods do no checks of their own, so "/x/a/1.0" gives
        // "/x/a/1.0/plugin.apk", and the sibling methods give "/x/a/1.0/opt" and "/x/a/1.0/lib".
        return new File(dir, "plugin.apk").getAbsolutePath();
    }

    public @NonNull String resolveOptDir(String dir) {
        return new File(dir, "opt").getAbsolutePath();
    }

    public @NonNull String resolveLibDir(String dir) {
        return new File(dir, "lib").getAbsolutePath();
    }

    public File getMetadataFile() {
        // The metadata file is the third element of the array from getPluginFiles, and the router
        // and spi files are created in the same directory as it.
        File[] files = PluginEnvironment.getInstance().getPluginFiles(pluginName, version);
        return files[2];
    }

    public File getRouterFile() {
        File f = getMetadataFile();
        return new File(f.getParent(), "router");
    }

    public File getSpiFile() {
        File f = getMetadataFile();
        return new File(f.getParent(), "spi");
    }

    public boolean isMetadataCurrent() {
        String fingerprint = PluginEnvironment.getInstance().getFingerprint();
        // Current only when metadata was loaded and passes verification against the environment's
        // fingerprint.
        return metadata != null && metadata.isVerifyPassed(fingerprint);
    }

    public boolean isMetadataReduced() {
        // Reduced exactly when loadType equals 1.
        boolean isReduced = metadata != null && metadata.loadType == 1;
        return isReduced;
    }

    public void clearRouterAndSpi() {
        // Once both files are deleted, registerRouter() and registerSpi() have nothing to fall
        // back to unless the in-memory maps are set.
        File routerFile = getRouterFile();
        if (routerFile.exists()) {
            routerFile.delete();
        }
        File spiFile = getSpiFile();
        if (spiFile.exists()) {
            spiFile.delete();
        }
    }

    /** The opened plugin, loaded on first use; null while loading fails. */
    public synchronized LoadedPlugin getLoadedPlugin() {
        // Because the method is synchronized, concurrent callers share one load attempt; a failed
        // load leaves the field null, so the next call tries again.
        if (loadedPlugin == null) {
            loadedPlugin = load();
        }
        return loadedPlugin;
    }

    /**
     * load plugin*/
    public LoadedPlugin load() {
        // Nothing is cached here; every direct call builds and registers a new LoadedPlugin.
        long start = SystemClock.elapsedRealtime();
        PluginInfo pluginInfo = PluginInfo.create(pluginName, version);
        LoadedPlugin loadedPlugin = null;
        try {
            PluginLog.info("QkAndPlugin", "Start Load Plugin: " + pluginName + " version: " + version);
            // install() passes true as the last argument, while this normal load passes false.
            loadedPlugin = new LoadedPlugin(PluginManager.getInstance(), this, PluginManager.getInstance().getContext(), false);
            // install plugin component
            PluginRegistrar.install(loadedPlugin);

            // The plugin is registered before the pre-onCreate callback and init(), and is only
            // marked loaded after init() returns; an exception at any step lands in a catch block
            // that unregisters it.
            com.norvarel.cydarex.plugin.framework.PluginManager.getInstance().register(loadedPlugin);
            PluginManager.getInstance().getCallbacks().onPluginPreAppOnCreate(loadedPlugin);
            loadedPlugin.init();
            com.norvarel.cydarex.plugin.framework.PluginManager.getInstance().markLoaded(loadedPlugin);

            PluginManager.getInstance().getCallbacks().onPluginLoaded(loadedPlugin);
            PluginLog.info("QkAndPlugin", "Plugin Load Finished " + loadedPlugin);

            PluginLogger.report(pluginInfo, "plugin_load", SystemClock.elapsedRealtime() - start);
        } catch (LoadException e) {
            // loadedPlugin is still null here if the constructor threw, and that null is what gets
            // passed to unregister.
            com.norvarel.cydarex.plugin.framework.PluginManager.getInstance().unregister(loadedPlugin);
            PluginLogger.report(pluginInfo, "plugin_load", e, SystemClock.elapsedRealtime() - start);
            PluginLog.error("QkAndPlugin", "Plugin " + pluginName + " " + version + " Load Failed " + e);
            loadedPlugin = null;
        } catch (Exception e) {
            com.norvarel.cydarex.plugin.framework.PluginManager.getInstance().unregister(loadedPlugin);
            PluginLogger.report(pluginInfo, "plugin_load", e, SystemClock.elapsedRealtime() - start);
            // Other exceptions log only their message, while a LoadException is logged whole.
            PluginLog.error("QkAndPlugin", "Plugin " + pluginName + " " + version + " Load Failed " + e.getMessage());
            loadedPlugin = null;
        }

        // Returns null on any failure, which is what getLoadedPlugin() relies on to retry.
        return loadedPlugin;
    }

    /**
     * install package:<br>
     *   - move Package to a secure repo path<br>
     *   - optimize apk file to dex<br>
     *   - verify plugin<br>
     * */
    public void install() throws InstallException, VerifyException {
        File apkFile = new File(getApkPath());
        File libDir;

        // if apk file isn't valid , then just quit
        if (!FileUtils.isValidFile(apkFile)) {
            String errorMessage = String
                    .format("illegal readable source file: %s", apkFile.getAbsolutePath());
            PluginLog.error("QkAndPlugin", errorMessage);
            throw new InstallException(errorMessage);
        }

        // clean plugin repo
        try {
            // Any failure to delete or recreate the directories becomes an InstallException.
            cleanRepoDirs(this);
        } catch (Exception e) {
            throw new InstallException("clean repo space exception.", e);
        }

        File destFile = new File(getApkPath());

        libDir = new File(getLibDir());

        // if apk file isn't in correct path, then just move it
        try {
            // The apk is copied only when its parent directory is not the repo; moveFile() copies
            // and does not delete the source.
            if (apkFile.getParentFile() == null || !apkFile.getParentFile().getAbsolutePath().equals(new File(repoDir).getAbsolutePath())) {
                moveFile(apkFile, destFile);
            }
        } catch (IOException e) {
            throw new InstallException("can't move downloaded apk file.", e);
        }

        //copy .so libraries to plugin's own .so lib dir
        try {
            // Libraries are extracted from the apk in the repo; the IllegalStateException thrown
            // by extractLibs() is wrapped as an install error.
            extractLibs(getApkPath(), libDir);
        } catch (IllegalStateException e) {
            throw new InstallException("extract native libs error", e);
        }
        //optimize dex
        try {
            // An oat-mode failure is retried inside the listener; only exceptions that escape
            // DexOptimizer.optimize reach this catch.
            optimizeDex(destFile, getOptDir(), libDir.getAbsolutePath());
        } catch (Exception e) {
            throw new InstallException("compile dex error", e);
        }

        // verify here
        LoadedPlugin loadedPlugin = null;
        try {
            // The verifying plugin is opened with true as the last argument, unlike load().
            loadedPlugin = new LoadedPlugin(PluginManager.getInstance(), this, PluginManager.getInstance().getContext(), true);
            // When bit 0x2 of the flags is clear, the maps are captured and saved; when it is set,
            // any saved router and spi files are deleted instead.
            if ((loadedPlugin.getFlags() & 2) == 0) {
                // cache router map
                routerMap = loadedPlugin.getRouterMap();
                // add package
                routerMap.put("pkg", loadedPlugin.getPackageName());
                // cache spi map
                spiMap = loadedPlugin.getSpiMap();
                // 保存router/spi
                saveRouterMap(loadedPlugin.getPackageName());
                saveSpiMap();
            } else {
                // 缺省安装时不处理，并清除router/spi
                clearRouterAndSpi();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening or saving maps is reported with code 4; class problems use
            // code 1 and resource problems use code 2.
            throw new VerifyException("plugin verify load error", e, 4);
        }

        // checkClass
        ClassLoader classLoader = loadedPlugin.getClassLoader();
        if (classLoader == null) {
            throw new VerifyException("create plugin classloader error", 1);
        }

        String pkg = loadedPlugin.getPackageName();

        // For package "com.example.app" the class looked up is "com.example.app.PLVerification";
        // if loading it throws, verification fails.
        String verifyClass = pkg + ".PLVerification";
        try {
            classLoader.loadClass(verifyClass);
        } catch (Exception e) {
            throw new VerifyException("verification class not found in " + pkg, e, 1);
        }
        
        // checkRes
        if (loadedPlugin.getPluginContext() == null) {
            throw new VerifyException("create plugin resource error", 2);
        }
        
        // The asset is opened only to prove that it exists, and is closed straight away in the
        // finally block.
        String verifyRes = PackageNameUtils.getPackagePrefix(pkg) + "_PLVerify.txt";
        InputStream is = null;
        try {
            is = loadedPlugin.getPluginContext().getAssets().open(verifyRes);
        } catch (Exception e) {
            throw new VerifyException("verification res not found in " + pkg + " with " + verifyRes, e, 2);
        } finally {
            IoUtils.closeQuietly(is);
        }

        // Registration runs last, so only a plugin that passed every check gets router and spi
        // matchers.
        registerRouter();
        registerSpi();
    }

    private void cleanRepoDirs(PluginPackage plugin) throws Exception {
        String libDirPath = plugin.getLibDir();
        String optDirPath = plugin.getOptDir();
        File libDir = new File(libDirPath);
        // Directories are deleted before mkdirs(), because mkdirs() returns false for a directory
        // that already exists, and that would throw below.
        if (libDir.exists()) {
            FileUtils.deleteDirectory(libDir);
        }
        File oatDir = new File(optDirPath);
        if (oatDir.exists()) {
            FileUtils.deleteDirectory(oatDir);
        }

        if (!libDir.mkdirs()) {
            throw new Exception("can't make native library dir.");
        }
        if (!oatDir.mkdirs()) {
            throw new Exception("can't make native opt dir.");
        }
    }

    private void moveFile(File source, File dest) throws IOException {
        IoUtils.copyFile(source, dest);
    }

    private void extractLibs(String sourceFile, File nativeLibDir) {
        try {
            final ZipFile zipFile = new ZipFile(sourceFile);

            ZipEntry libEntry;
            String libName;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();

            while (entries.hasMoreElements()) {
                libEntry = entries.nextElement();
                libName = libEntry.getName();
                // Only entries whose names contain "lib/armeabi-v7a" are extracted, so libraries
                // for other ABIs are ignored; an entry named exactly "../" is skipped.
                if (!"../".equalsIgnoreCase(libName) && libName.contains("lib/armeabi-v7a")) {
                    extractEntry(zipFile, libEntry, nativeLibDir);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("extract native libs error", e);
        }
    }

    private boolean canOptimizeDex() {
        // Oat mode is used only when the environment is not legacy and the API level is at least
        // 21.
        return !EnvironmentUtils.isLegacy() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    private void optimizeDex(final File apkFile, final String oatDir, String libPath) {
        final boolean oatMode = canOptimizeDex();
        // The listener times each run and reports it under "optimize"; on an oat-mode failure it
        // reruns in plain mode with no listener, so that retry is not reported.
        DexOptimizer.optimize(apkFile, new File(oatDir), oatMode, new DexOptimizer.DexOptimizeListener() {
            private long start;
            private PluginInfo pluginInfo;

            @Override public void onStart(File sourceFile, File optFile) {
                pluginInfo = PluginInfo.create(pluginName, version);
                start = SystemClock.elapsedRealtime();
            }

            @Override public void onSuccess(File sourceFile, File dexFile, File optFile) {
                HashMap<String, Object> extra = new HashMap<>();
                // The reported mode is 1 for oat and 0 for plain.
                extra.put("mode", oatMode ? 1 : 0);
                PluginLogger.report(pluginInfo, "optimize", null, SystemClock.elapsedRealtime() - start, extra);
            }

            @Override public void onFailure(File sourceFile, File optFile, Throwable thr) {
                HashMap<String, Object> extra = new HashMap<>();
                extra.put("mode", oatMode ? 1 : 0);
                PluginLogger.report(pluginInfo, "optimize", thr, SystemClock.elapsedRealtime() - start, extra);
                if (oatMode) {
                    // oat 形式执行错误 重新执行普通模式
                    DexOptimizer.optimize(apkFile, new File(oatDir), false, null);
                }
            }
        });
    }
    
    private void extractEntry(ZipFile zipFile, ZipEntry libEntry, File nativeLibDir) throws IOException {
        String pathAndName = libEntry.getName();
        // Only the part after the last separator is kept, so "lib/armeabi-v7a/libfoo.so" becomes
        // nativeLibDir/libfoo.so.
        String libName = pathAndName.substring(pathAndName.lastIndexOf(java.io.File.separator) + 1, pathAndName.length());
        String destLibPath = new File(nativeLibDir, libName).getAbsolutePath();
        // For the directory entry "lib/armeabi-v7a/" the last segment is empty, so destLibPath is
        // nativeLibDir itself, and it is created if missing.
        if (libEntry.isDirectory()) {
            File oatFile = new File(destLibPath);
            if (!oatFile.exists()) {
                oatFile.mkdirs();
            }
            return;
        }
        // The parent of the target is created first, in case nativeLibDir was removed.
        String tmpPath = destLibPath.substring(0, destLibPath.lastIndexOf("/"));
        File oatD = new File(tmpPath);
        if (!oatD.exists()) {
            oatD.mkdirs();
        }
        IoUtils.copyStreamToFile(zipFile.getInputStream(libEntry), new File(destLibPath));
    }

    private void saveRouterMap(String pkg) {
        // When the map is reported empty, nothing is written and any router file from an earlier
        // install is left as it is.
        if (MapUtils.hasEmptyMap(routerMap)) {
            return;
        }
        // "pkg" is added when missing so that registerRouter() can read the package back from the
        // file.
        if (!routerMap.containsKey("pkg")) {
            routerMap.put("pkg", pkg);
        }
        String sRouterMap = JSONUtils.toJSON(routerMap);
        if (!TextUtils.isEmpty(sRouterMap)) {
            File routerFile = getRouterFile();
            byte[] data = sRouterMap.getBytes(Charset.defaultCharset());
            IoUtils.writeBytes(routerFile, data, 0, data.length, false);
        }
    }

    private void saveSpiMap() {
        if(MapUtils.hasEmptyMap(spiMap)) {
            return;
        }

        String spiMapString = JSONUtils.toJSON(spiMap);
        if (!TextUtils.isEmpty(spiMapString)) {
            File spiFile = getSpiFile();
            byte[] data = spiMapString.getBytes(Charset.defaultCharset());
            IoUtils.writeBytes(spiFile, data, 0, data.length, false);
        }
    }

    private Map<String, String> loadRouterMap() {
        Map<String, String> routerMap = null;
        File routerFile = getRouterFile();
        if (FileUtils.checkIsFile(routerFile)) {
            try {
                String fromFile = IoUtils.readFileToString(routerFile);
                if (!TextUtils.isEmpty(fromFile)) {
                    ConcurrentHashMap<String, String> tempMap = new ConcurrentHashMap<>();
                    // Gson receives the raw ConcurrentHashMap class, so the JSON object is parsed
                    // into that map type; an IOException leaves the result null.
                    routerMap = new Gson().fromJson(fromFile, tempMap.getClass());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return routerMap;
    }

    private Map<String, String> loadSpiMap() {
        // The result stays null when the file is missing, is empty or cannot be read.
        Map<String, String> sipMap = null;
        File spiFile = getSpiFile();
        if (FileUtils.checkIsFile(spiFile)) {
            try {
                String fromFile = IoUtils.readFileToString(spiFile);
                if (!TextUtils.isEmpty(fromFile)) {
                    ConcurrentHashMap<String, String> tempMap = new ConcurrentHashMap<>();
                    sipMap = new Gson().fromJson(fromFile, tempMap.getClass());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sipMap;
    }

    public void registerRouter() {
        Map<String, String> routerMap = this.routerMap;
        // The field is used first, so right after install() the maps are taken from memory;
        // otherwise they are read back from the saved file.
        if (MapUtils.hasEmptyMap(this.routerMap)) {
            routerMap = loadRouterMap();
        }
        if (MapUtils.hasEmptyMap(routerMap)) return;
        // Without a "pkg" entry the map is not used at all.
        if (!routerMap.containsKey("pkg")) return;
        String pkg = routerMap.get("pkg");
        // Removing "pkg" changes the map itself, so if it was the field, a second call finds no
        // "pkg" and returns at the check above.
        routerMap.remove("pkg");
        // A map that held only "pkg" registers nothing; {"pkg":"p","x":"y"} registers the single
        // entry x→y under package p.
        if (routerMap.size() > 0) {
            PluginRegistrar.addFragmentMatcher(pluginName, pkg, routerMap);
        }
    }

    public void registerSpi() {
        Map<String, String> spiMap = this.spiMap;
        if(MapUtils.hasEmptyMap(this.spiMap)) {
            spiMap = loadSpiMap();
        }

        if (MapUtils.hasEmptyMap(spiMap)) return;
        // Spi maps have no "pkg" entry and are passed whole under the plugin name.
        PluginRegistrar.registerServiceMatcher(pluginName, spiMap);
    }
}
