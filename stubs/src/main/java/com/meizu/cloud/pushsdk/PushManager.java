// Stand-in for the Meizu push SDK's PushManager (the SDK can't be had): register hands the push id to the app's
// MzPushMessageReceiver.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;

import standin.push.VendorRegistry;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
        String pushId = VendorRegistry.register(context, "meizu", appId, appKey);
        context.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION_REGISTER_FEEDBACK).setPackage(context.getPackageName())
                .putExtra("registration_id", pushId));
    }

    public static String getPushId(Context context) {
        return VendorRegistry.get(context, "meizu");
    }
}
