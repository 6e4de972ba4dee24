/*
 * Stores and reads an IBinder in a Bundle. On API 18 (JELLY_BEAN_MR2) and later it calls the
 * public putBinder/getBinder methods, and on older releases it reaches the putIBinder/getIBinder
 * methods through Reflector.QuietReflector.
 */
package com.norvarel.cydarex.plugin.framework;

import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.norvarel.cydarex.plugin.utils.Reflector;

public class BundleBinderUtils {
    public static void putBinder(Bundle bundle, String key, IBinder binder){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bundle.putBinder(key, binder);
        } else {
            Reflector.QuietReflector.on(bundle).bridge("putIBinder", String.class, IBinder.class).invoke(key, binder);
        }
    }

    public static IBinder getBinder(Bundle bundle, String key){
        // getBinder returns null for a null bundle, but putBinder has no such check.
        if (bundle ==null){
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return bundle.getBinder(key);
        } else {
            return (IBinder) Reflector.QuietReflector.on(bundle).bridge("getIBinder", String.class).invoke(key);
        }
    }

}
