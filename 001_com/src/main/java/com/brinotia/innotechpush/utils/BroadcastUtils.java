package com.brinotia.innotechpush.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the push SDK (BrinotiaPushManager) that the channel or device token in UserInfoModel changed.
 */
public class BroadcastUtils {
    public static final String ACTION_UPDATE_USER_INFO = "com.brinotia.push.update_user_info";

    public static void sendUpdateUserInfoBroadcast(Context context) {
        // Limited to this app's package, so only its own receivers, including the one init
        // registers, get it.
        context.sendBroadcast(new Intent(ACTION_UPDATE_USER_INFO).setPackage(context.getPackageName()));
    }
}
