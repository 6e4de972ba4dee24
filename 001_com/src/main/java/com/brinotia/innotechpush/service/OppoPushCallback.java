package com.brinotia.innotechpush.service;

import android.content.Context;
import android.text.TextUtils;

import com.brinotia.innotechpush.bean.UserInfoModel;
import com.brinotia.innotechpush.db.DbUtils;
import com.brinotia.innotechpush.utils.BroadcastUtils;
import com.brinotia.innotechpush.utils.LogUtils;
import com.heytap.mcssdk.callback.PushCallback;

/**
 * OPPO registration result: on success the channel becomes "oppo" with its register id; on failure
 * the GeTui client id is used, as the other vendors do.
 */
public class OppoPushCallback implements PushCallback {
    private final Context context;

    public OppoPushCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onRegister(int responseCode, String registerId) {
        // Success needs code 0 and a non-empty register id.
        if (responseCode == 0 && !TextUtils.isEmpty(registerId)) {
            UserInfoModel.getInstance().setChannel("oppo");
            UserInfoModel.getInstance().setDevice_token1(registerId);
            BroadcastUtils.sendUpdateUserInfoBroadcast(context);
            LogUtils.e(context, "oppo push register success,regId:" + registerId);
            DbUtils.addClientLog(context, 605, "oppo push register success,regId:" + registerId);
            return;
        }
        LogUtils.e(context, "oppo push register fail,code:" + responseCode);
        // Failure falls back to the GeTui client id as the "union" channel; if that id has not
        // arrived yet, nothing is reported.
        String clientId = PushIntentService.getsGTId();
        if (!TextUtils.isEmpty(clientId)) {
            UserInfoModel.getInstance().setChannel("union");
            UserInfoModel.getInstance().setDevice_token1(clientId);
            BroadcastUtils.sendUpdateUserInfoBroadcast(context);
            DbUtils.addClientLog(context, 606, "onReceiveClientId clientid = " + clientId);
        }
    }
}
