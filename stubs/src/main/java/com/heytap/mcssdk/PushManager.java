// Stand-in for the OPPO (heytap) push SDK's PushManager (the SDK can't be had; obfuscated `a_2` points here).
package com.heytap.mcssdk;

import android.content.Context;

import com.heytap.mcssdk.callback.PushCallback;
import standin.push.VendorRegistry;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Supported on OPPO-family phones only, as the real service is. */
    public static boolean isSupportPush(Context context) {
        String m = android.os.Build.MANUFACTURER == null ? "" : android.os.Build.MANUFACTURER.toLowerCase();
        return m.contains("oppo") || m.contains("realme") || m.contains("oneplus");
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        String id = VendorRegistry.register(context, "oppo", appKey, appSecret);
        if (callback != null) callback.onRegister(0, id);
    }
}
