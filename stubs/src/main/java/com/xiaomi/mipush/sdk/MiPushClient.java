// Stand-in for the Xiaomi push SDK's MiPushClient (the SDK can't be had; its obfuscated name `h` points here).
package com.xiaomi.mipush.sdk;

import standin.push.VendorRegistry;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        VendorRegistry.register(context, "mi", appId, appKey);
    }

    public static String getRegId(Context context) {
        return VendorRegistry.get(context, "mi");
    }
}
