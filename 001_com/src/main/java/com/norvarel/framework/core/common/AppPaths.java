package com.norvarel.framework.core.common;

import android.os.Environment;

/**
 * ROOT_PATH is read once, when the class is first loaded.
 */
public class AppPaths {
    /**
     * Root of the shared external storage, e.g. "/storage/emulated/0".
     */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
}
