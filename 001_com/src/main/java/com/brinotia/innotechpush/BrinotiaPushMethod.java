package com.brinotia.innotechpush;

import android.content.Context;

import com.brinotia.innotechpush.bean.UserInfoModel;
import com.brinotia.innotechpush.callback.RequestCallback;
import com.brinotia.innotechpush.config.PushConstant;
import com.brinotia.innotechpush.utils.LogUtils;
import com.brinotia.innotechpush.utils.NetWorkUtils;
import com.brinotia.innotechpush.utils.ThreadUtils;
import com.brinotia.innotechpush.utils.TokenUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP calls to the push server: message acks, the user alias and the device's push channel.
 * Each runs on a background thread.
 */
public class BrinotiaPushMethod {
    /** Acks [{"msg_ids":[..],"type":n}] to the push server. */
    public static void clientMsgNotify(Context context, JSONArray acks) {
        postAsync(context, NetWorkUtils.getAckUrl(), "acks", acks, null);
    }

    /** The same acks to the server's click statistics. */
    public static void clientMsgNotifyCS(Context context, JSONArray acks) {
        postAsync(context, NetWorkUtils.getAckCSUrl(), "acks", acks, null);
    }

    /**
     * A given callback runs on the main thread with the response body or a failure message.
     */
    public static void setAlias(Context context, String alias, RequestCallback callback) {
        postAsync(context, NetWorkUtils.getAliasUrl(), "alias", alias, callback);
    }

    /** Reports the channel and token in UserInfoModel. */
    static void updateUserInfo(Context context) {
        // A null channel or token makes put drop that key rather than fail.
        JSONObject info = new JSONObject();
        try {
            info.put("channel", UserInfoModel.getInstance().getChannel());
            info.put("device_token1", UserInfoModel.getInstance().getDevice_token1());
        } catch (JSONException e) {
            return;
        }
        postAsync(context, NetWorkUtils.getUserInfoUrl(), "user_info", info, null);
    }

    private static void postAsync(final Context context, final String url, final String key, final Object value,
                                  final RequestCallback callback) {
        // Application context, since the request runs after the caller may be gone.
        final Context app = context.getApplicationContext();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    JSONObject body = new JSONObject();
                    // Every request carries the guid and app id; a null app id leaves "app_id" out
                    // of the body.
                    body.put("guid", TokenUtils.getGuid(app));
                    body.put("app_id", PushConstant.getAppId(app));
                    body.put(key, value);
                    // A null result counts as failure; a JSON error also leaves result null, so
                    // the callback gets onFail.
                    result = NetWorkUtils.post(app, url, body.toString());
                } catch (JSONException e) {
                    LogUtils.e(app, "push request " + url + " failed: " + e.getMessage());
                }
                LogUtils.e(app, "push request " + url + " -> " + result);
                // Without a callback the result is only logged.
                if (callback == null) return;
                final String r = result;
                BrinotiaPushManager.getpHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (r != null) callback.onSuccess(r);
                        else callback.onFail("request failed: " + url);
                    }
                });
            }
        });
    }
}
