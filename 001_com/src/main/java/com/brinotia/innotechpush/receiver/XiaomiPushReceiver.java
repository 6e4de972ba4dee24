package com.brinotia.innotechpush.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.brinotia.innotechpush.bean.UserInfoModel;
import com.brinotia.innotechpush.utils.BroadcastUtils;
import com.brinotia.innotechpush.utils.LogUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Xiaomi registration result (after ThirdRegisterReceiver's MiPushClient.registerPush): on success the
 * channel becomes "mi" with its reg id, as the other vendors report theirs.
 */
public class XiaomiPushReceiver extends PushMessageReceiver {
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // The reg id is the first command argument; a null or empty argument list means no id.
        String regId = message.getCommandArguments() == null || message.getCommandArguments().isEmpty() ? null : message.getCommandArguments().get(0);
        // Both a zero result code and a non-empty reg id are needed; otherwise only the code is
        // logged and the channel stays unchanged.
        if (message.getResultCode() == 0 && !TextUtils.isEmpty(regId)) {
            LogUtils.e(context, "mi push register success,regId:" + regId);
            UserInfoModel.getInstance().setChannel("mi");
            UserInfoModel.getInstance().setDevice_token1(regId);
            BroadcastUtils.sendUpdateUserInfoBroadcast(context);
        } else {
            LogUtils.e(context, "mi push register fail,code:" + message.getResultCode());
        }
    }
}
