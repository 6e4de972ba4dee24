/*
 * Loads emoji resource packages stored as APK files under a private app directory named "emoji",
 * where each package name has its own subdirectory holding name.apk and name.md5, and a config
 * file lists the names one per line. tryLoadCache walks that list and loads each APK whose
 * computed MD5 matches its stored .md5 text. loadRemote runs on the thread pool and, given remote
 * descriptions, records each name, then loads the local APK if its hash matches or downloads a new
 * one. Loading builds a Resources object over the APK through reflection, stores it in a static
 * map keyed by the APK's own package name, and notifies the listener registered under that name.
 * getResId later looks up ids in that map, so it returns 0 until the package has loaded.
 */
package com.norvarel.feed.video.emoji;

import com.fenlano.bumblebee.common.offline.CacheResources;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.crypto.Md5Utils;
import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.http.HttpUtils;
import com.norvarel.platform.log.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * emoji 资源管理器
 * 1、从本地配置中加载本地最新的资源包、并缓存到内存
 * 2、下载最新远程资源包到本地
 *
 */
public class ResourceManager implements Serializable {
    private static final String TAG = ResourceManager.class.getSimpleName();

    /**
     * Config file inside the emoji directory: appended to by writeConfig, read line by line by
     * readConfig.
     */
    private static final String CONFIG = "emoji.cfg";
    private static final String APK_SUFFIX = ".apk";
    /**
     * name.md5 holds the expected hash as raw text, written by cacheMd5 and read back by
     * getCacheMd5.
     */
    private static final String MD5_SUFFIX = ".md5";
    private static final String REPO = "emoji";
    private static final String DEX_CACHE_DIR = "dex";
    
    public static final String LEVEL_KEY = "com.norvarel.cydarex.level";

    /**
     * Shared by every load path and by getResId, keyed by the package name parsed from the APK; a
     * concurrent map because loads run on thread-pool threads while lookups may come from any
     * thread.
     */
    private static final Map<String, CacheResources> sCacheMap = new ConcurrentHashMap<>(4);

    /**
     * One listener per package name; registering the same name again replaces the earlier
     * listener.
     */
    private ConcurrentHashMap<String, LoadListener> mListeners;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization guarantees it is created once.
     */
    private  static class InstanceHolder {
        static final ResourceManager INSTANCE = new ResourceManager();
    }
    
    private ResourceManager() {
        mListeners = new ConcurrentHashMap<>(4);
    }

    public static ResourceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void destory() {
    }

    public void tryLoadCache() {
        try {
            File emojiDir = App.get().getDir(REPO, Context.MODE_PRIVATE);
            if (!emojiDir.exists()) {
                emojiDir.mkdir();
            }

            // Empty when the config file is missing or unreadable, in which case nothing is
            // loaded.
            List<String> cache4Preload = readConfig(emojiDir);
            if (cache4Preload.size() == 0) {
                return;
            }

            for (String resName : cache4Preload) {
                File resDir = new File(emojiDir, resName);
                File preloadDir = new File(resDir, resName + APK_SUFFIX);
                // Canonical-path check: a name such as "../x" resolves outside emojiDir, so it is
                // reported and skipped instead of being read.
                if (!isInsideDir(emojiDir, resDir) || !isInsideDir(emojiDir, preloadDir)) {
                    reportError(new ResourceLoadException("invalid resource name: " + resName));
                    continue;
                }
                Log.e(TAG, "tryLoadCache: " + preloadDir.getPath());
                // A listed name whose APK is absent is skipped without a report.
                if (preloadDir.exists()) {
                    String cacheMD5 = getCacheMd5(resDir, resName);
                    String fileMD5 = Md5Utils.getFileMd5(preloadDir.getAbsolutePath());
                    Logger.error(TAG, "cacheMD5:" + cacheMD5 + ",fileMD5:" + fileMD5);
                    // The stored text is compared raw against the lowercased computed hash, so it
                    // must be lowercase hex with no trailing newline; a missing .md5 file gives
                    // null and fails the match.
                    if (!TextUtils.isEmpty(fileMD5) && TextUtils.equals(cacheMD5, fileMD5.toLowerCase())) {
                        loadEmojiRes(preloadDir);
                    } else {
                        reportError(new Exception("load cache error"));
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            reportError(e);
        } catch (Exception e) {
            e.printStackTrace();
            reportError(e);
        }
    }

    /**
     * 检测远程资源更新
     * @param resources
     */
    public void loadRemote(final List<ResourcesInfo> resources) {
//        要在子线程中操作、大量I/O操作
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // With an empty list only previously cached packages load; with a non-empty list
                // only the listed packages are handled in this run, one after another on the same
                // worker thread.
                if (resources.isEmpty()) {
                    tryLoadCache();
                } else {
                    //本地缓存最新的表情包
                    for (final ResourcesInfo info : resources) {
                        downloadInit(info);
                    }
                }
            }
        });
    }

    private void loadEmojiRes(File file) {
        try {
            Logger.error(TAG, "start loadRes....");
            Application context = App.get();
            if (context == null) {
                reportError(new Exception("ctx==null"));
                return;
            }

            // The APK is parsed and cached into sCacheMap before the listener checks, so getResId
            // works even when nobody is listening.
            if (file != null && !TextUtils.isEmpty(file.getAbsolutePath())) {
                CacheResources cacheResources = cacheResources(context, file.getAbsolutePath());
                if (mListeners.isEmpty()) {
                    return;
                }

                if (cacheResources == null) {
                    return;
                }
                
                // mPackageName comes from the APK's manifest in cacheResources; an empty value
                // means that step did not complete.
                if (TextUtils.isEmpty(cacheResources.mPackageName)) {
                    reportError(new ResourceLoadException(file.getAbsolutePath() + ": load failed..."));
                    return;
                }

                Log.e(TAG, "loadEmojiRes: success ... " + cacheResources.mPackageName);
                // Lookup is by the APK's package name, not the resource name from the config, so
                // registerListener must use that package name.
                LoadListener listener = mListeners.get(cacheResources.mPackageName);
                if (listener != null) {
                    listener.onResourceLoaded(cacheResources.mPackageName);
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            reportError(e);
        }
    }

    private void downloadInit(ResourcesInfo info) {
        try {
            File emojiDir = App.get().getDir(REPO, Context.MODE_PRIVATE);
            if (!emojiDir.exists()) {
                emojiDir.mkdir();
            }

            File resDir = new File(emojiDir, info.name);
            if (!isInsideDir(emojiDir, resDir)
                    || !isInsideDir(emojiDir, new File(resDir, info.name + APK_SUFFIX))) {
                reportError(new ResourceLoadException("invalid resource name: " + info.name));
                return;
            }

            // Appends the name only if it is not listed yet, keeping one config line per package.
            List<String> resources = readConfig(emojiDir);
            if (resources.size() == 0) {
                writeConfig(info, emojiDir);
            } else {
                if (!resources.contains(info.name)) {
                    writeConfig(info, emojiDir);
                }
            }

            File file = new File(emojiDir, info.name);
            if (!file.exists()) {
                file.mkdir();
            }

            // The APK file itself, at emoji/name/name.apk.
            File preloadDir = new File(file, info.name + APK_SUFFIX);
            if (preloadDir.exists()) {
                // The computed hash is lowercased but info.md5 is used as given, so the remote
                // value must be lowercase for a match; if getFileMd5 returns null the resulting
                // NullPointerException is caught below and reported.
                String oldMd5 = Md5Utils.getFileMd5(preloadDir.getAbsolutePath()).toLowerCase();
                Logger.error(TAG, "oldMD5: " + oldMd5 + ",remote:" + info.md5);
                // Matching hash: the local copy is loaded without downloading; otherwise it is
                // downloaded again to the same path.
                if (TextUtils.equals(oldMd5, info.md5)) {
                    loadEmojiRes(preloadDir);
                } else {
                    download(preloadDir, info);
                }
            } else {
                download(preloadDir, info);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
            reportError(e);
        }  catch (Exception e) {
            e.printStackTrace();
            reportError(e);
        }
    }

    /**
     * The trailing separator rejects sibling paths that share a prefix: with base "/d/app_emoji/",
     * "/d/app_emoji/a" passes but "/d/app_emoji_x/a" and the directory itself do not.
     */
    private static boolean isInsideDir(File dir, File child) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return child.getCanonicalPath().startsWith(base);
    }

    private void writeConfig(ResourcesInfo info, File emojiDir) {
        FileWriter fileWriter = null;
        try {
            File configFile = new File(emojiDir, CONFIG);
            // Append mode, so each call adds exactly one line; write errors are only printed, not
            // reported.
            fileWriter = new FileWriter(configFile, true);
            fileWriter.write(info.name);
            fileWriter.write("\n");
            fileWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private List<String> readConfig(File emojiDir) {
        List<String> resources = new ArrayList<>(4);
        File configFile = new File(emojiDir, CONFIG);
        if (!configFile.exists()) {
            return resources;
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(configFile));
            String name ;
            // Reading stops at end of file or the first empty line, so a blank line hides every
            // name after it.
            while (!TextUtils.isEmpty((name = reader.readLine()))) {
                resources.add(name);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return resources;
    }

    private void download(File file, ResourcesInfo info) {
        Logger.error(TAG, "start download ...");
        // The new expected hash is stored before downloading; if the download does not finish, the
        // old APK no longer matches it and tryLoadCache reports it instead of loading it.
        cacheMd5(file, info);
        HttpUtils.resumeDownload(info.url, null, new HttpUtils.DownloadCallback() {
            @Override
            public void onDownloadResult(boolean success, int reasonCode, String reasonMsg, final File resultFile, String detail, Throwable throwable) {
                Logger.error(TAG, "download result: " + reasonMsg + ",file:" + resultFile);
                // Only a success with reason code 0 and a result file triggers a load; every other
                // outcome is only logged.
                if (success && reasonCode == 0) {
                    if (resultFile == null) {
                        return;
                    }
                    
                    // Loading is posted to the thread pool rather than run inside the download
                    // callback.
                    ThreadPool.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
//                            解析完 id和 包名的对应关系
                            loadEmojiRes(resultFile);
                        }
                    });
                }
            }
        }, null, file);

    }

    /**
     * Returns the whole .md5 file as a string in the platform default charset, or null when the
     * file is missing or unreadable.
     */
    private String getCacheMd5(File resDir, String resName) {
        String cacheMD5 = null;
        File md5File = new File(resDir, resName + MD5_SUFFIX);
        FileInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(md5File);
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[128];
            int size;
            while ((size = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, size);
            }
            cacheMD5 = outputStream.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return cacheMD5;
    }

    private void cacheMd5(File file , ResourcesInfo info) {
        FileOutputStream fos = null;
        try {
            File md5 = new File(file.getParent(), info.name + MD5_SUFFIX);
            // Skips rewriting when the stored hash already equals the remote one.
            if (md5.exists() && TextUtils.equals(getCacheMd5(file.getParentFile(), info.name), info.md5)) {
                Logger.error(TAG, "md5 not changed...");
                return;
            }

            Logger.error(TAG, "cacheMd5: " + md5);
            fos = new FileOutputStream(md5);
            // No newline is written, matching the raw comparison in tryLoadCache.
            fos.write(info.md5.getBytes());
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    // 通过反射 addAssetPath 加载 apk 中的资源
    private CacheResources cacheResources(Context context, String apkPath) {
        CacheResources cacheResources = null;
        try {
            PackageManager pm = context.getPackageManager();
            if (null ==  pm) {
                reportError(new ResourceLoadException("get pm error:" + apkPath + ",md5:" + Md5Utils.getFileMd5(apkPath)));
                return null;
            }

            // Parses the archive's manifest; only packageName is used from the result.
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (null == info) {
                reportError(new ResourceLoadException("get packageInfo error:" + apkPath + ",md5:" + Md5Utils.getFileMd5(apkPath)));
                return null;
            }
            
            String packageName = info.packageName;
            
            // An empty AssetManager gets the APK added through the non-public addAssetPath, so the
            // package's resources can be read without installing it.
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            addAssetPath.setAccessible(true);
            addAssetPath.invoke(assetManager, apkPath);
            
            cacheResources = new CacheResources();
            Resources resources = context.getResources();
            // Uses the host app's display metrics and configuration, so density and locale
            // qualifiers resolve as they do for the app.
            cacheResources.mResources = new Resources(assetManager, resources.getDisplayMetrics(), resources.getConfiguration());
            // Sets mPackageName and uses it as the key in one step; loading the same package again
            // replaces the earlier entry.
            sCacheMap.put(cacheResources.mPackageName = packageName, cacheResources);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            reportError(e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            reportError(e);
        } catch (InstantiationException e) {
            e.printStackTrace();
            reportError(e);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            reportError(e);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return cacheResources;
    }

    /**
     * Returns 0 when the package is not cached (the null entry's NullPointerException is caught)
     * or when getIdentifier finds no such name.
     */
    public int getResId(String packageName, String type, String name) {
        CacheResources cacheResources = getResources(packageName);
        try {
            int resId = cacheResources.mResources.getIdentifier(name, type, packageName);
            if (resId != 0) {
                Log.d(TAG, "getResId -> resId: " + resId);
                return resId;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            reportError(e);
        } catch (Throwable e) {
            e.printStackTrace();
            reportError(e);
        }
        return 0;
    }

    public void reportError(Throwable t) {
    }

    /**
     * Null until a package with this name has loaded.
     */
    public CacheResources getResources(String packageName) {
        return sCacheMap.get(packageName);
    }

    public interface LoadListener {
        void onResourceLoaded(String packageName);
    }

    /**
     * Deserializing returns the existing singleton instead of a second instance.
     */
    private Object readResolve() {
        return getInstance();
    }

    /**
     * Register before the load runs: loadEmojiRes notifies only at load time and skips
     * notification entirely when no listener is registered.
     */
    public void registerListener(String pakacgeName, LoadListener listener) {
        mListeners.put(pakacgeName, listener);
    }

}
