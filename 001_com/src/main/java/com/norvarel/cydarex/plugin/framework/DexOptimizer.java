package com.norvarel.cydarex.plugin.framework;

import java.io.File;

import dalvik.system.DexClassLoader;

/** Compiles a plugin apk's dex into {@code optDir} ahead of its first load by opening it once. */
public class DexOptimizer {

    public interface DexOptimizeListener {
        void onStart(File sourceFile, File optFile);

        void onSuccess(File sourceFile, File dexFile, File optFile);

        void onFailure(File sourceFile, File optFile, Throwable thr);
    }

    /** {@code oatMode} asks for the compiled (oat) form; the runtime decides, so both go the same way here. */
    public static void optimize(File apkFile, File optDir, boolean oatMode, DexOptimizeListener listener) {
        // onStart runs before any file work, even when optDir can't be made.
        if (listener != null) {
            listener.onStart(apkFile, optDir);
        }
        try {
            if (!optDir.exists() && !optDir.mkdirs()) {
                throw new java.io.IOException("can't make " + optDir);
            }
            // The loader is built only so the dex gets prepared in optDir, then dropped at once.
            new DexClassLoader(apkFile.getAbsolutePath(), optDir.getAbsolutePath(), null,
                    DexOptimizer.class.getClassLoader());
            if (listener != null) {
                // The apk is passed as the dex file too, since no separate dex file is produced
                // here.
                listener.onSuccess(apkFile, apkFile, optDir);
            }
        } catch (Throwable t) {
            // Every failure, including an optDir that can't be made, goes to onFailure and nothing
            // is thrown; without a listener it is silent.
            if (listener != null) {
                listener.onFailure(apkFile, optDir, t);
            }
        }
    }
}
