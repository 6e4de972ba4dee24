/*
 * Wraps a native library exposing diff and make over old, new and patch file paths. getInstance
 * returns null when loading fails, so callers must check for null.
 */
package com.norvarel.qu.open.bsdiff;

import android.util.Log;

public final class DiffUtil {
	private static final String TAG = "bspatch";
	private static DiffUtil instance;
	private DiffUtil() throws Throwable {
		try {
			System.loadLibrary("qttDiff");
		} catch (Throwable e) {
			Log.d(TAG,"加载native-lib库异常 ："+e.getMessage());
			throw e;
		}
	}
	public static DiffUtil getInstance() {
		// A failed load leaves instance null, so each later call tries loading again.
		if (instance == null ) {
			try {
				instance = new DiffUtil();
			} catch(Throwable e) {
				e.printStackTrace();
				instance = null;
			}
		}
		return instance;
	}
	
	public native boolean diff(String oldApkPath, String newApkPath, String patchPath);
	
	public native boolean make(String oldApkPath, String newApkPath, String patchPath);
}
