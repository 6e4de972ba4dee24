/*
 * Builds requests and sends them through the SocketManager singleton. Login gathers guid, app id
 * and app key, serializes them with a fixed version string as JSON and sends them with code 0.
 * Heartbeat sends code 9 with an empty body. Login needs all three credentials; if one is missing
 * it logs why and sends nothing.
 */
package com.brinotia.innotechpush.socket;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brinotia.innotechpush.bean.LoginRequest;
import com.brinotia.innotechpush.config.PushConstant;
import com.brinotia.innotechpush.sdk.SocketManager;
import com.brinotia.innotechpush.utils.LogUtils;
import com.brinotia.innotechpush.utils.TokenUtils;

/**
 *  socket 请求
 */
public class SocketCmdService {

    /**
     * 发送登录
     */
    public static void loginRequest(Context context){
        String guid = TokenUtils.getGuid(context);
        Integer app_id = PushConstant.getAppId(context);
        String app_key = PushConstant.getAppKey(context);
        String version = "2.8.1";

        // The checks run in the order guid, app id, app key, and the first failure ends the call.
        if (TextUtils.isEmpty(guid)) {
            LogUtils.e(context, "登录时，guid不能为空");
            return;
        }
        if (app_id == null) {
            LogUtils.e(context, "登录时，app id不能为空");
            return;
        }
        if (TextUtils.isEmpty(app_key)) {
            LogUtils.e(context, "登录时，app key不能为空");
            return;
        }


        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setGuid(guid);
        loginRequest.setApp_id(app_id);
        loginRequest.setApp_key(app_key);
        loginRequest.setVersion(version);
        String json = new Gson().toJson(loginRequest);
        SocketManager.getInstance(context).sendJsonToServer(0, json);

    }

    /**
     *  发送心跳
     */
    public static void heartBeatRequest(Context context){
        // Unlike login, the heartbeat checks no credentials and sends no payload.
        SocketManager.getInstance(context).sendJsonToServer(9, "");
    }
}
