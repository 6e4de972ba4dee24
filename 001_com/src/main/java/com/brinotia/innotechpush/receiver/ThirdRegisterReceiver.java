/*
 * Handles broadcasts that ask the app to register with a phone maker's push service, or to turn
 * vivo push on. The "company" extra picks the vendor: for registration it is mapped to a number,
 * and then that vendor's SDK is called with keys read from manifest meta-data. If registration
 * throws, the code falls back to the id from PushIntentService.getsGTId(). It stores that id in
 * the shared UserInfoModel singleton under channel "union" and broadcasts a user-info update. The
 * Huawei token is fetched on a worker thread, stored, and rebroadcast to this package.
 */
package com.brinotia.innotechpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import com.brinotia.innotechpush.bean.UserInfoModel;
import com.brinotia.innotechpush.config.PushConstant;
import com.brinotia.innotechpush.db.DbUtils;
import com.brinotia.innotechpush.service.OppoPushCallback;
import com.brinotia.innotechpush.service.PushIntentService;
import com.brinotia.innotechpush.utils.BroadcastUtils;
import com.brinotia.innotechpush.utils.CommonUtils;
import com.brinotia.innotechpush.utils.LogUtils;
import com.brinotia.innotechpush.utils.ThreadUtils;
import com.brinotia.innotechpush.utils.Utils;
import com.meizu.cloud.pushsdk.PushManager;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

public class ThirdRegisterReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Only the two actions tested below are handled; any other action is ignored.
        String action = intent.getAction();
        if("com.brinotia.push.third_party.register".equals(action)){
            // The extra must be present, because a switch on a null String throws
            // NullPointerException.
            String company = intent.getStringExtra("company");
            // A company string outside the five cases keeps -1, which matches no case in the
            // second switch, so nothing is registered.
            int companyNo = -1;
            switch (company){
                case "mi":
                    companyNo = 0;
                    break;
                case "meizu":
                    companyNo = 1;
                    break;
                case "huawei":
                    companyNo = 2;
                    break;
                case "vivo":
                    companyNo = 3;
                    break;
                case "oppo":
                    companyNo = 4;
                    break;
            }
            switch (companyNo){
                case 0://小米
                    // Only an exception thrown by registerPush itself reaches the catch; a token
                    // delivered later is not seen here.
                    try{
                        //注册push服务
                        MiPushClient.registerPush(context, CommonUtils.getMetaDataString(context,"MI_APP_ID").replace("brinotia-",""),
                                CommonUtils.getMetaDataString(context,"MI_APP_KEY").replace("brinotia-",""));
                    }catch (Exception e){
                        // The fallback does nothing when this id is empty. Otherwise it sets
                        // channel "union", stores the id as device_token1, and broadcasts the
                        // update so the new value is picked up.
                        String clientId = PushIntentService.getsGTId();
                        if (!TextUtils.isEmpty(clientId)) {
                            UserInfoModel.getInstance().setChannel("union");
                            UserInfoModel.getInstance().setDevice_token1(clientId);
                            BroadcastUtils.sendUpdateUserInfoBroadcast(context);

                            LogUtils.e(context, LogUtils.TAG_GETUI + "onReceiveClientId clientid = " + clientId + "，" + Utils.getProcessName(context, Process.myPid()));
                            // Code 606 marks a client log entry for the fallback id, while 601
                            // below marks a Huawei token.
                            DbUtils.addClientLog(context, 606,
                                    "onReceiveClientId clientid = " + clientId);
                        }
                    }

                    break;
                case 1://魅族
                    try{
                        //注册push服务
                        PushManager.register(context,CommonUtils.getMetaDataString(context,"MEIZU_APP_ID").replace("brinotia-",""),
                                CommonUtils.getMetaDataString(context,"MEIZU_APP_KEY").replace("brinotia-",""));
                    }catch (Exception e){
                        // This is the same GeTui fallback as in the Mi case.
                        String clientId = PushIntentService.getsGTId();
                        if (!TextUtils.isEmpty(clientId)) {
                            UserInfoModel.getInstance().setChannel("union");
                            UserInfoModel.getInstance().setDevice_token1(clientId);
                            BroadcastUtils.sendUpdateUserInfoBroadcast(context);

                            LogUtils.e(context, LogUtils.TAG_GETUI + "onReceiveClientId clientid = " + clientId + "，" + Utils.getProcessName(context, Process.myPid()));
                            DbUtils.addClientLog(context, 606,
                                    "onReceiveClientId clientid = " + clientId);
                        }
                    }

                    break;
                case 2:
                    // HmsInstanceId.getToken blocks while it contacts the service, so the whole
                    // Huawei branch runs on a ThreadUtils worker instead of the receiver's thread.
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            //华为推送
                            try {
                                //get token
                                String appId = CommonUtils.getMetaDataString(context, "com.huawei.hms.client.appid").replace("appid=","");
                                String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");

                                // An empty token with no exception stores nothing and sends
                                // nothing, and the fallback is not tried either.
                                if(!TextUtils.isEmpty(token)) {
                                    // On success the channel becomes "huawei" instead of "union",
                                    // and the token replaces device_token1.
                                    UserInfoModel.getInstance().setChannel("huawei");
                                    UserInfoModel.getInstance().setDevice_token1(token);
                                    BroadcastUtils.sendUpdateUserInfoBroadcast(context);
                                    LogUtils.e(context, LogUtils.TAG_HUAWEI + "HuaweiPushRevicer onToken: end" + token);
                                    DbUtils.addClientLog(context, 601, "HuaweiPushRevicer onToken: end" + token);
                                    Intent intentSendClientId = new Intent();
                                    intentSendClientId.setAction("com.brinotia.push.getui.third_party.register");
                                    // Setting the package limits delivery of this broadcast to
                                    // receivers inside this app.
                                    intentSendClientId.setPackage(context.getPackageName());
                                    // The token is sent with an "HW_" prefix, for example
                                    // "HW_abc".
                                    intentSendClientId.putExtra("token","HW_"+token);
                                    LogUtils.e(context, "send huawei token:" + token);
                                    context.sendBroadcast(intentSendClientId);
                                }
                            } catch (Exception e) {
                                LogUtils.e(context, "getToken failed." + e.toString());

                                // This reduces to: not needHuaweiCheck, or checkHuaweiCount at
                                // most zero. With the check on and a count of 2, the fallback is
                                // skipped; once the count reaches 0, it runs.
                                if ((!PushConstant.needHuaweiCheck)||(PushConstant.needHuaweiCheck && PushConstant.checkHuaweiCount <= 0)) {
                                    String clientId = PushIntentService.getsGTId();
                                    if (!TextUtils.isEmpty(clientId)) {
                                        UserInfoModel.getInstance().setChannel("union");
                                        UserInfoModel.getInstance().setDevice_token1(clientId);
                                        BroadcastUtils.sendUpdateUserInfoBroadcast(context);

                                        LogUtils.e(context, LogUtils.TAG_GETUI + "onReceiveClientId clientid = " + clientId + "，" + Utils.getProcessName(context, Process.myPid()));
                                        DbUtils.addClientLog(context, 606,
                                                "onReceiveClientId clientid = " + clientId);
                                    }
                                }
                            }
                        }
                    });

                    break;
                case 3:
                    //vivo
                    try {
                        //注册push服务
                        PushClient.getInstance(context).initialize();
                        PushClient.getInstance(context).checkManifest();
                    } catch (Exception e) {
                        // Unlike the Mi and Meizu branches, the vivo failure message is logged
                        // before the fallback runs.
                        LogUtils.e(context, "vivo reg fail:" + e.getMessage());
                        String clientId = PushIntentService.getsGTId();
                        if (!TextUtils.isEmpty(clientId)) {
                            UserInfoModel.getInstance().setChannel("union");
                            UserInfoModel.getInstance().setDevice_token1(clientId);
                            BroadcastUtils.sendUpdateUserInfoBroadcast(context);

                            LogUtils.e(context, LogUtils.TAG_GETUI + "onReceiveClientId clientid = " + clientId + "，" + Utils.getProcessName(context, Process.myPid()));
                            DbUtils.addClientLog(context, 606,
                                    "onReceiveClientId clientid = " + clientId);
                        }
                    }
                    break;
                case 4:
                    //oppo
                    try {
                        // The OPPO key and secret are passed as read, with no prefix stripping,
                        // and the outcome arrives through the OppoPushCallback instead of being
                        // handled here.
                        com.heytap.mcssdk.PushManager.getInstance().register(context,CommonUtils.getMetaDataString(context,"OPPO_APP_KEY"),
                                CommonUtils.getMetaDataString(context,"OPPO_APP_SECRET"),new OppoPushCallback(context));

                    } catch (Exception e) {
                        // The catch covers only exceptions raised synchronously by the register
                        // call.
                        String clientId = PushIntentService.getsGTId();
                        if (!TextUtils.isEmpty(clientId)) {
                            UserInfoModel.getInstance().setChannel("union");
                            UserInfoModel.getInstance().setDevice_token1(clientId);
                            BroadcastUtils.sendUpdateUserInfoBroadcast(context);

                            LogUtils.e(context, LogUtils.TAG_GETUI + "onReceiveClientId clientid = " + clientId + "，" + Utils.getProcessName(context, Process.myPid()));
                            DbUtils.addClientLog(context, 606,
                                    "onReceiveClientId clientid = " + clientId);
                        }
                    }
                    break;
            }
        }else if("com.brinotia.push.third_party.turn_on".equals(action)){
            String company = intent.getStringExtra("company");
            // Only "vivo" is handled for turn_on; any other company does nothing, and a missing
            // extra throws as in the register branch.
            switch (company){
                case "vivo":
                    //vivo
                    PushClient.getInstance(context).turnOnPush(new VivoPushActionListener(context));
                    break;
            }
        }
    }
}
