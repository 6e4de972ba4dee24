// Stand-in for the Meizu push SDK's PushManager (the SDK can't be had).
package com.meizu.cloud.pushsdk;

import android.content.Context;

import standin.push.VendorRegistry;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
        VendorRegistry.register(context, "meizu", appId, appKey);
    }

    public static String getPushId(Context context) {
        return VendorRegistry.get(context, "meizu");
    }
}
