package com.lechuan.midu.booster;

import android.content.Context;
import android.support.multidex.MultiDex;

/**
 * Stand-in for the Midu BoosterMultiDex: installs the secondary dex files through the support
 * library's MultiDex.
 */
public class BoosterMultiDex {

    public static void install(Context context) {
        MultiDex.install(context);
    }
}
