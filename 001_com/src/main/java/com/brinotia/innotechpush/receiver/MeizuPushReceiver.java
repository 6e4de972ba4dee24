package com.brinotia.innotechpush.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.brinotia.innotechpush.bean.UserInfoModel;
import com.brinotia.innotechpush.utils.BroadcastUtils;
import com.brinotia.innotechpush.utils.LogUtils;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;

/**
 * Meizu registration result (after ThirdRegisterReceiver's PushManager.register): the channel becomes
 * "meizu" with its push id, as the other vendors report theirs.
 */
public class MeizuPushReceiver extends MzPushMessageReceiver {
    @Override
    public void onRegister(Context context, String pushId) {
        // An empty push id counts as failure; channel and token stay unchanged and nothing is
        // reported.
        if (!TextUtils.isEmpty(pushId)) {
            LogUtils.e(context, "meizu push register success,pushId:" + pushId);
            // Channel, then token, then the broadcast that sends both to the server.
            UserInfoModel.getInstance().setChannel("meizu");
            UserInfoModel.getInstance().setDevice_token1(pushId);
            BroadcastUtils.sendUpdateUserInfoBroadcast(context);
        } else {
            LogUtils.e(context, "meizu push register fail");
        }
    }
}
