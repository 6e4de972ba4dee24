/*
 * Handles Huawei push callbacks. A new token is stored on the shared UserInfoModel under channel
 * "huawei" and announced by broadcast. It is then logged and broadcast again within this app's
 * package with an "HW_" prefix, so the Getui side can register it. An incoming message starts the
 * Getui service and is wrapped in a BrinotiaMessage that holds only its data payload. That message
 * goes to the receiver registered on BrinotiaPushManager as a pass-through message.
 */
package com.brinotia.innotechpush.service;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.igexin.assist.util.AssistUtils;
import com.brinotia.innotechpush.BrinotiaPushManager;
import com.brinotia.innotechpush.bean.BrinotiaMessage;
import com.brinotia.innotechpush.bean.UserInfoModel;
import com.brinotia.innotechpush.db.DbUtils;
import com.brinotia.innotechpush.utils.BroadcastUtils;
import com.brinotia.innotechpush.utils.LogUtils;
import com.brinotia.innotechpush.utils.Utils;

public class HuaweiMessageService extends HmsMessageService {
    // 当获取到 token 时调用此方法
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // Channel and token are set before the update broadcast so that listeners reading
        // UserInfoModel see the new values.
        UserInfoModel.getInstance().setChannel("huawei");
        UserInfoModel.getInstance().setDevice_token1(s);
        Context context = getApplicationContext();
        BroadcastUtils.sendUpdateUserInfoBroadcast(context);
        LogUtils.e(getApplicationContext(), LogUtils.TAG_HUAWEI
                + "HuaweiPushRevicer onToken: end" + s);
        DbUtils.addClientLog(getApplicationContext(), 601,
                "HuaweiPushRevicer onToken: end" + s);
        //将华为token注册到个推
        Intent intent = new Intent();
        intent.setAction("com.brinotia.push.getui.third_party.register");
        // Limiting the intent to this app's package keeps the token broadcast among this app's own
        // receivers.
        intent.setPackage(context.getPackageName());
        // The prefix marks the token's origin; for example, token "abc" is sent as "HW_abc".
        intent.putExtra("token", "HW_"+s);
        LogUtils.e(getApplicationContext(), "send huawei token:" + s);
        getApplicationContext().sendBroadcast(intent);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        AssistUtils.startGetuiService(getApplicationContext());
        LogUtils.e(getApplicationContext(), LogUtils.TAG_HUAWEI + "onMessageReceived() -> ，"
                + Utils.getProcessName(getApplication(), android.os.Process.myPid()));

        // With no receiver registered, the message is only logged and then dropped.
        if (BrinotiaPushManager.getPushReciver() != null) {
            BrinotiaPushManager.getPushReciver()
                    .onReceivePassThroughMessage(getApplicationContext(), getCreateMessge(remoteMessage));
        } else {
            LogUtils.e(getApplicationContext(), "推送监听尚未设置");
        }
    }

    private BrinotiaMessage getCreateMessge(RemoteMessage remoteMessage){
        BrinotiaMessage brinotiaMessage= new BrinotiaMessage();
        // Only the data map is copied, so any other fields of the RemoteMessage are not passed on.
        brinotiaMessage.setCustom(remoteMessage.getData());
        return  brinotiaMessage;
    }

}
