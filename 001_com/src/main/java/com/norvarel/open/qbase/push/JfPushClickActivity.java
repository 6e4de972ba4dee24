/*
 * Handles a tap on a push notification. It reads the launching intent's extras and turns the first
 * payload it recognises into a BrinotiaMessage. It hands that message to the receiver registered
 * with BrinotiaPushManager, then closes itself. Three payload shapes are tried in a fixed order: a
 * MiPushMessage under "key_message", a string under "extra", then a JSON string under "ext". Only
 * the first match is used. For the "ext" shape, sendMsgNotify reports the task id once before and
 * once after delivery, each time with its own event code.
 */
package com.norvarel.open.qbase.push;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinotia.innotechpush.BrinotiaPushManager;
import com.brinotia.innotechpush.BrinotiaPushMethod;
import com.brinotia.innotechpush.bean.BrinotiaMessage;
import com.brinotia.innotechpush.utils.LogUtils;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no layout of its own and lives only as long as onCreate, because finish() runs at the end of
 * every path.
 */
public class JfPushClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Set<String> set = bundle.keySet();
            if (set != null) {
                // Every extra key and value is logged before any parsing, so the raw payload can
                // still be inspected when none of the branches below matches.
                for (String key : set) {
                    LogUtils.e(getApplicationContext(),
                            "hwinternal key:" + key + " value:" + bundle.get(key));
                }
            }

            Object msg = bundle.get("key_message");
            String data = bundle.getString("extra");
            String jsonObject = bundle.getString("ext");
            // Checked first. If a MiPushMessage is present, its title and description become the
            // message title and content, and the "extra" string becomes the custom payload. The
            // later branches are skipped even if "ext" is also set.
            if (msg instanceof MiPushMessage) {
                BrinotiaMessage message = new BrinotiaMessage();
                message.setCustom(bundle.getString("extra"));
                message.setTitle(((MiPushMessage) msg).getTitle());
                message.setContent(((MiPushMessage) msg).getDescription());
                if (BrinotiaPushManager.getPushReciver() != null) {
                    BrinotiaPushManager.getPushReciver().onNotificationMessageClicked(getApplicationContext(),
                            message);
                } else {
                    LogUtils.e(getApplicationContext(),
                            "");
                }
            } else if (!TextUtils.isEmpty(data)) {
                if (BrinotiaPushManager.getPushReciver() != null) {
                    BrinotiaMessage message = new BrinotiaMessage();
                    message.setCustom(data);
                    BrinotiaPushManager.getPushReciver().onNotificationMessageClicked(getApplicationContext(),
                            message);
                } else {
                    LogUtils.e(getApplicationContext(),
                            "");
                }
            } else if (!TextUtils.isEmpty(jsonObject)) {
                try {
                    // A malformed "ext" string throws JSONException here and the catch below logs
                    // it, so neither the reports nor the delivery happen. optString returns an
                    // empty string when "brinotia_task_id" is missing, and that makes both
                    // sendMsgNotify calls do nothing.
                    JSONObject json = new JSONObject(jsonObject);
                    String task_id = json.optString("brinotia_task_id");
                    // Type 7003 is sent before the receiver is called and 7004 after it. The
                    // second report is sent even when no receiver is registered.
                    sendMsgNotify(task_id, 7003);
                    if (BrinotiaPushManager.getPushReciver() != null) {
                        BrinotiaMessage message = new BrinotiaMessage();
                        message.setCustom(jsonObject);
                        BrinotiaPushManager.getPushReciver().onNotificationMessageClicked(getApplicationContext(),
                                message);
                    } else {
                        LogUtils.e(getApplicationContext(),
                                "");
                    }
                    sendMsgNotify(task_id, 7004);
                } catch (Exception e) {
                    LogUtils.e(getApplicationContext(),
                            "huawei internal activity exception:" + e.getMessage());
                }
            }
        }
        // Reached for a null bundle, an unmatched payload and a caught exception alike, so the
        // activity never stays open.
        finish();
    }

    /**
     * For task id "abc" and type 7003, builds [{"msg_ids":["abc"],"type":7003}] and passes that
     * same array to both clientMsgNotifyCS and clientMsgNotify. A null or empty task id sends
     * nothing, and a JSONException from building the object goes to the caller.
     */
    private void sendMsgNotify(String taskId, int type) throws JSONException {
        if (!TextUtils.isEmpty(taskId)) {
            JSONObject msgObj = new JSONObject();
            JSONArray msgIds = new JSONArray();
            msgIds.put(taskId);
            msgObj.put("msg_ids", msgIds);
            msgObj.put("type", type);
            JSONArray msgArray = new JSONArray();
            msgArray.put(msgObj);
            BrinotiaPushMethod.clientMsgNotifyCS(getApplicationContext(), msgArray);
            BrinotiaPushMethod.clientMsgNotify(getApplicationContext(), msgArray);
        }
    }

}
