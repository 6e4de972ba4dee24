/*
 * Loads emoji resource packages stored as APK files under the app's private "emoji" directory and
 * turns each into a Resources object plus a DexClassLoader, cached by package name. The layout is
 * emoji/emoji.cfg, listing one package name per line, and emoji/<name>/<name>.apk next to
 * emoji/<name>.md5. checkAndUpdate registers a name in the config and creates its folder; if the
 * local APK's MD5 equals the remote digest it loads the APK, otherwise it records the remote
 * digest through writeMd5. loadCachedResources replays the config and loads each APK whose digest
 * matches its stored .md5. Loaded packages go into the static resourcesByPackage map read by
 * getResources, and any listener registered under the same package name is notified.
 */
package com.fenlano.bumblebee.common.offline;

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
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.offline.model.ResourcesInfo;

import dalvik.system.DexClassLoader;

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

@SuppressWarnings({"WeakerAccess", "unused", "ResultOfMethodCallIgnored"})
public class ResourceManager implements Serializable {

    private static final String TAG;

    // The map is static, so entries outlive any one instance; loading the same package again
    // replaces the earlier entry.
    private static final Map<String, CacheResources> resourcesByPackage;

    // Listeners are keyed by package name; loadResourceFile notifies only the one whose key equals
    // the loaded APK's package name.
    private ConcurrentHashMap<String, ResourceListener> mListeners;

    static {
        MethodBeat.i(1748);
        TAG = ResourceManager.class.getSimpleName();
        resourcesByPackage = new ConcurrentHashMap<>(4);
        MethodBeat.o(1748);
    }

    // Used by ResourceManager$1 to reach the private checkAndUpdate
    static void access$2200(ResourceManager manager, ResourcesInfo info) {
        MethodBeat.i(1747);
        manager.checkAndUpdate(info);
        MethodBeat.o(1747);
    }

    // Loads only packages that appear in emoji.cfg and whose APK digest matches the .md5 written
    // earlier; nothing is fetched or compared with remote data here.
    public void loadCachedResources() {
        MethodBeat.i(1734);
        try {
            File dir = App.get().getDir("emoji", Context.MODE_PRIVATE);
            if (!dir.exists()) dir.mkdir();

            List<String> cfg = readConfigList(dir);
            if (cfg.size() == 0) {//先读配置文件 如果大小为0则直接返回
                MethodBeat.o(1734);
                return;
            }
            for (String pkg : cfg) {
                // Config entries that resolve outside the emoji directory are skipped; for example
                // "../dex" resolves to a sibling of emoji and "a/b" has emoji/a as its parent, so
                // both fail the check.
                if (!isDirectChild(dir, new File(dir, pkg))) continue;
                File file = new File(new File(dir, pkg), pkg + ".apk");
                Log.e(TAG, "tryLoadCache: " + file.getPath());
                if (file.exists()) {//存在 读取md5比较下，一致的话 load res
                    String cacheMd5 = readMd5(file.getParent(), pkg);
                    String md5 = Md5Utils.getFileMd5(file.getAbsolutePath());
                    Logger.debug(TAG, "cacheMD5:" + cacheMd5 + ",fileMD5:" + md5);
                    if (TextUtils.isEmpty(md5)) continue;
                    // The file digest is lowercased but the cached one is not, so the stored .md5
                    // must already be lowercase to match; a missing .md5 makes readMd5 return
                    // null, the comparison fails, and the APK is not loaded.
                    if (TextUtils.equals(cacheMd5, md5.toLowerCase())) loadResourceFile(file);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodBeat.o(1734);
    }

    private void loadResourceFile(File file) {
        MethodBeat.i(1735);
        try {
            Logger.debug(TAG, "start loadRes....");
            // 步骤1：拿到插件中的Resource对象
            Application app = App.get();
            if (app == null) {
                MethodBeat.o(1735);
                return;
            }
            if (file == null || TextUtils.isEmpty(file.getAbsolutePath())) {
                MethodBeat.o(1735);
                return;
            }
            // loadResources caches the package in resourcesByPackage even when no listener is
            // registered, so getResources can find it later.
            CacheResources resources = loadResources(app, file.getAbsolutePath());
            if (!mListeners.isEmpty()) {
                if (resources == null) {
                    MethodBeat.o(1735);
                    return;
                }
                if (TextUtils.isEmpty(resources.mPackageName)) {
                    MethodBeat.o(1735);
                    return;
                }
                Log.e(TAG, "loadEmojiRes: success ... " + resources.mPackageName);
                ResourceListener listener = mListeners.get(resources.mPackageName);
                if (listener != null) listener.onResourceLoaded(resources.mPackageName);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        MethodBeat.o(1735);
    }

    // Called once per remote ResourcesInfo. It makes sure the name is listed in the config and has
    // a folder, then either loads the existing APK or stores the new digest when the APK is
    // missing or its digest differs.
    private void checkAndUpdate(ResourcesInfo info) {
        MethodBeat.i(1736);
        try {
            File dir = App.get().getDir("emoji", Context.MODE_PRIVATE);
            if (!dir.exists()) dir.mkdir();

            File file = new File(dir, info.name);
            // Rejects names such as "../x" or "a/b" so that nothing is created or written outside
            // the emoji directory.
            if (!isDirectChild(dir, file)) {
                MethodBeat.o(1736);
                return;
            }

            List<String> cfg = readConfigList(dir);
            // An empty list never contains the name, so both branches amount to appending the name
            // only when it is absent, which keeps the config free of duplicates.
            if (cfg.size() == 0) {
                appendToConfig(info, dir);
            } else if (!cfg.contains(info.name)) {
                appendToConfig(info, dir);
            }

            if (!file.exists()) {
                file.mkdir();
            }

            File targetFile = new File(file, info.name + ".apk");
            if (targetFile.exists()) {//存在 读取md5比较下，一致的话 load res
                // Only the local digest is lowercased, so info.md5 must be lowercase for a match;
                // a null result from getFileMd5 throws here and is caught by the
                // NullPointerException handler below.
                String md5 = Md5Utils.getFileMd5(targetFile.getAbsolutePath()).toLowerCase();
                Logger.debug(TAG, "oldMD5: " + md5 + ",remote:" + info.md5);
                if (TextUtils.equals(md5, info.md5)) {
                    loadResourceFile(targetFile);
                } else {
                    //重新下载 更新
                    downloadResource(targetFile, info);
                }
            } else {
                //不存在 需要 下载
                downloadResource(targetFile, info);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodBeat.o(1736);
    }

    // Canonical paths resolve ".", ".." and symbolic links before the parent is compared. The
    // IOException they may throw propagates to the caller's catch-all handler, which skips the
    // whole operation.
    private static boolean isDirectChild(File parent, File child) throws IOException {
        File canonicalParent = child.getCanonicalFile().getParentFile();
        return canonicalParent != null && canonicalParent.equals(parent.getCanonicalFile());
    }

    private void appendToConfig(ResourcesInfo info, File parent) {
        MethodBeat.i(1737);
        FileWriter writer = null;
        try {
            File cfgFile = new File(parent, "emoji.cfg");
            // Append mode keeps the existing entries; each name gets its own newline-terminated
            // line, which is the format readConfigList parses.
            writer = new FileWriter(cfgFile, true);
            writer.write(info.name);
            writer.write("\n");
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            MethodBeat.o(1737);
        }
    }

    private List<String> readConfigList(File parent) {
        MethodBeat.i(1738);
        List<String> list = new ArrayList<>(4);
        File cfgFile = new File(parent, "emoji.cfg");
        //如果不存在 直接返回
        if (!cfgFile.exists()) {
            MethodBeat.o(1738);
            return list;
        }
        FileReader reader;
        BufferedReader bufferedReader = null;
        try {
            reader = new FileReader(cfgFile);
            bufferedReader = new BufferedReader(reader);
            String pkg = null;
            while (true) {
                pkg = bufferedReader.readLine();
                // Reading stops at end of file or at the first empty line, so any names after a
                // blank line are ignored; if an I/O error occurs, the names read so far are
                // returned.
                if (TextUtils.isEmpty(pkg)) break;
                list.add(pkg);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            MethodBeat.o(1738);
        }
        return list;
    }

    // Records the expected digest in <name>.md5 beside the target APK, which loadCachedResources
    // later compares against the APK file.
    private void downloadResource(File targetFile, ResourcesInfo info) {
        MethodBeat.i(1739);
        Logger.debug(TAG, "start download ...");
        writeMd5(targetFile, info);
        MethodBeat.o(1739);
    }

    // Returns null if the .md5 file is missing or unreadable. The bytes are decoded with the
    // platform default charset and are not trimmed, so a trailing newline would stop any
    // comparison from matching.
    private String readMd5(String dirPath, String name) {
        String result = null;
        MethodBeat.i(1740);
        File file = new File(dirPath, name + ".md5");
        FileInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(file);
            outputStream = new ByteArrayOutputStream();

            byte[] buffer = new byte[128];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }

            result = outputStream.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            MethodBeat.o(1740);
        }
        return result;
    }

    private void writeMd5(File targetFile, ResourcesInfo info) {
        MethodBeat.i(1741);
        FileOutputStream fos = null;
        try {
            File cachedMd5 = new File(targetFile.getParent(), info.name + ".md5");
            //如果存在 并且相同，则不进行操作 不存在和不相同时写入
            if (cachedMd5.exists()) {
                String old = readMd5(targetFile.getParent(), info.name);
                // A return here still runs the finally block below, which balances the MethodBeat
                // pair for this method.
                if (TextUtils.equals(old, info.md5)) {
                    Logger.debug(TAG, "md5 not changed...");
                    return;
                }
            }
            Logger.debug(TAG, "cacheMd5: " + cachedMd5);
            // FileOutputStream truncates the existing file, so the new digest replaces the old one
            // completely rather than being appended.
            fos = new FileOutputStream(cachedMd5);
            fos.write(info.md5.getBytes());
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            MethodBeat.o(1741);
        }
    }

    // Private, so instances come only from SingletonHolder; the listener map is created here
    // because it is per instance, unlike the static resource map.
    private ResourceManager() {
        MethodBeat.i(1742);
        mListeners = new ConcurrentHashMap<>(4);
        MethodBeat.o(1742);
    }

    public static ResourceManager getInstance() {
        MethodBeat.i(1743);
        ResourceManager manager = SingletonHolder.INSTANCE;
        MethodBeat.o(1743);
        return manager;
    }


    // Returns null when there is no PackageManager or the archive cannot be parsed. Reflection and
    // NullPointerException failures are caught; if one happens after the CacheResources object
    // exists, that partly filled object is returned without being cached, and its empty package
    // name makes loadResourceFile stop.
    private CacheResources loadResources(Context context, String file) {
        MethodBeat.i(1744);
        CacheResources resources = null;
        try {
            // 先根据文件路径机制将插件中的Resources对象创建出来
            PackageManager mPm = context.getPackageManager();
            if (mPm == null) {
                MethodBeat.o(1744);
                return null;
            }
            PackageInfo info = mPm.getPackageArchiveInfo(file, PackageManager.GET_SIGNATURES);
            if (info == null) {
                MethodBeat.o(1744);
                return null;
            }
            String packageName = info.packageName;

            AssetManager assetManager = AssetManager.class.newInstance();
            // addAssetPath is not public API, so it is looked up and invoked by reflection to
            // point the new AssetManager at the APK file.
            Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            addAssetPath.setAccessible(true);
            addAssetPath.invoke(assetManager, file);
            resources = new CacheResources();
            Resources res0 = context.getResources();
            resources.mResources = new Resources(assetManager, res0.getDisplayMetrics(), res0.getConfiguration());

            // 步骤2：需要为该Resource对象创建专门负责处理插件中的ClassLoader对象
            File dexFile = context.getDir("dex", Context.MODE_PRIVATE);
            // The private "dex" directory receives the optimized dex output; if it cannot be read
            // and written, the APK's own folder is used instead.
            if (dexFile.canRead() && dexFile.canWrite()) {
                resources.mClassLoader = new DexClassLoader(file, dexFile.getAbsolutePath(), null, context.getClassLoader());
            } else {
                File pkg = new File(file);
                resources.mClassLoader = new DexClassLoader(file, pkg.getParent(), null, context.getClassLoader());
            }
            resources.mPackageName = packageName;
            // The entry is stored only after every field has been set, so getResources never
            // returns a half-built object from this method.
            resourcesByPackage.put(packageName, resources);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        MethodBeat.o(1744);
        return resources;
    }

    // Returns null for a package that has not been loaded successfully during this process.
    public CacheResources getResources(String packageName) {
        MethodBeat.i(1745);
        CacheResources resources = resourcesByPackage.get(packageName);
        MethodBeat.o(1745);
        return resources;
    }

    // The JVM initializes this holder on the first getInstance call and does so only once, which
    // gives lazy, thread-safe creation without explicit locking.
    private static class SingletonHolder {
        private static final ResourceManager INSTANCE;

        static {
            MethodBeat.i(1733);
            INSTANCE = new ResourceManager();
            MethodBeat.o(1733);
        }
    }

    // Deserialization returns the shared instance instead of a copy, so the instance-level
    // listener map stays the single one in use.
    private Object readResolve() {
        MethodBeat.i(1746);
        ResourceManager manager = getInstance();
        MethodBeat.o(1746);
        return manager;
    }

    // Receives the package name of an APK whose resources have just been loaded and cached.
    public interface ResourceListener {
        void onResourceLoaded(String packageName);
    }
}
