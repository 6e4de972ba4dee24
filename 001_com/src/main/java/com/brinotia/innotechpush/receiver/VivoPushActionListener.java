/*
 * Turns the vivo SDK's state callback into a registration result by asking PushClient for its
 * regId. When the regId is non-empty, it records the channel and token on the shared UserInfoModel
 * singleton, sends the user-info update broadcast, writes a client log entry and broadcasts the
 * token with a "VV_" prefix inside this app. Otherwise it only logs the failure.
 */
package com.brinotia.innotechpush.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brinotia.innotechpush.bean.UserInfoModel;
import com.brinotia.innotechpush.db.DbUtils;
import com.brinotia.innotechpush.utils.BroadcastUtils;
import com.brinotia.innotechpush.utils.LogUtils;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

public class VivoPushActionListener implements IPushActionListener {

    private Context context;

    public VivoPushActionListener(Context context) {
        this.context = context;
    }

    @Override
    public void onStateChanged(int state) {
        LogUtils.e(context,"vivo state:" + state);
        // The state code is only logged, and success depends solely on whether PushClient returns
        // a non-empty regId.
        String regId = PushClient.getInstance(context).getRegId();
        if(!TextUtils.isEmpty(regId)){
            LogUtils.e(context,"vivo push register success,regId:" + regId);
            UserInfoModel.getInstance().setChannel("vivo");
            UserInfoModel.getInstance().setDevice_token1(regId);
            // Runs after both setters, so this broadcast follows the updated channel and token on
            // the singleton.
            BroadcastUtils.sendUpdateUserInfoBroadcast(context);
            DbUtils.addClientLog(context, 605,"vivo push register success,regId:"+regId);

            Intent intent = new Intent();
            intent.setAction(
                    "com.brinotia.push.getui.third_party.register");
            // setPackage limits delivery of this broadcast to components in this app's own
            // package.
            intent.setPackage(context.getPackageName());
            // The token is the regId with a prefix, so regId "abc" is sent as "VV_abc".
            intent.putExtra("token", "VV_"+regId);
            context.sendBroadcast(intent);
        }else{
            LogUtils.e(context,"vivo push register fail");
            DbUtils.addClientLog(context, 605,"vivo push register fail");
        }
    }
}
