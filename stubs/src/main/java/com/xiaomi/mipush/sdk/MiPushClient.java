// Stand-in for the Xiaomi push SDK's MiPushClient (the SDK can't be had; its obfuscated name `h` points here).
// registerPush hands the reg id to the app's PushMessageReceiver as the "register" command's result.
package com.xiaomi.mipush.sdk;

import standin.push.VendorRegistry;

import android.content.Context;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appId, String appKey) {
        String regId = VendorRegistry.register(context, "mi", appId, appKey);
        context.sendBroadcast(PushMessageReceiver.result(context, COMMAND_REGISTER, regId));
    }

    public static String getRegId(Context context) {
        return VendorRegistry.get(context, "mi");
    }
}
