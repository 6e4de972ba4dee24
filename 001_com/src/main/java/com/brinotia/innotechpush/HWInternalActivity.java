/*
 * Turns a tapped push notification's launch intent into a click callback, then closes the
 * activity. It logs every extra, then checks three payload shapes in priority order: a
 * MiPushMessage under "key_message", a plain "extra" string, or an "ext" JSON string. Each match
 * is wrapped in a BrinotiaMessage and passed to the receiver registered with BrinotiaPushManager.
 * Only the "ext" path also acknowledges the task id through BrinotiaPushMethod, before and after
 * the callback.
 */
package com.brinotia.innotechpush;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinotia.innotechpush.bean.BrinotiaMessage;
import com.brinotia.innotechpush.utils.LogUtils;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理ｍａｎｉｆｅｓｔ中设置ｉｎｔｅｎｔ-filter的点击消息跳转Act
 */
public class HWInternalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras nothing is dispatched, but the activity still finishes below.
        Bundle intentBundle = getIntent().getExtras();
        if(intentBundle!=null){
            Set<String> stringBundle = intentBundle.keySet();
            if(stringBundle!=null) {
                for (String key : stringBundle) {
                    // Dumps every extra so the incoming payload's layout can be seen in the log.
                    LogUtils.e(getApplicationContext(),"hwinternal key:" + key + " value:" + intentBundle.get(key));
                }
            }

            Object mipushTransparentMessage = intentBundle.get("key_message");
            String mCustomContent = intentBundle.getString("extra");
            String mJpushContent = intentBundle.getString("ext");
            // A MiPushMessage wins even if "extra" or "ext" is also present, and its custom field
            // still comes from "extra", which may be null.
            if(mipushTransparentMessage instanceof MiPushMessage){
                BrinotiaMessage message = new BrinotiaMessage();
                message.setCustom(intentBundle.getString("extra"));
                message.setTitle(((MiPushMessage) mipushTransparentMessage).getTitle());
                message.setContent(((MiPushMessage) mipushTransparentMessage).getDescription());
                if(BrinotiaPushManager.getPushReciver()!=null)
                    BrinotiaPushManager.getPushReciver().onNotificationMessageClicked(getApplicationContext(),message);
                else
                    LogUtils.e(getApplicationContext(),"推送监听尚未设置");
            }else if(!TextUtils.isEmpty(mCustomContent)) {
                // Unlike the other two branches, this one builds the message only once a receiver
                // is known to exist.
                if(BrinotiaPushManager.getPushReciver()!=null){
                    BrinotiaMessage message = new BrinotiaMessage();
                    message.setCustom(mCustomContent);
                    BrinotiaPushManager.getPushReciver().onNotificationMessageClicked(getApplicationContext(),message);
                }else
                    LogUtils.e(getApplicationContext(),"推送监听尚未设置");
            }else if(!TextUtils.isEmpty(mJpushContent)){
                try {
                    // Malformed JSON throws here and jumps to the catch, so no ack or callback
                    // happens for that click.
                    JSONObject mJsonObject = new JSONObject(mJpushContent);
                    String mTaskId = mJsonObject.optString("brinotia_task_id");
                    // With no "brinotia_task_id", optString gives an empty string and both acks do
                    // nothing.
                    ack(mTaskId, 7003);
                    if (BrinotiaPushManager.getPushReciver() != null) {
                        BrinotiaMessage message = new BrinotiaMessage();
                        message.setCustom(mJpushContent);
                        BrinotiaPushManager.getPushReciver().onNotificationMessageClicked(getApplicationContext(), message);
                    } else
                        LogUtils.e(getApplicationContext(), "推送监听尚未设置");
                    // Sent even when no receiver is set, but skipped if the callback throws,
                    // because the catch takes over.
                    ack(mTaskId, 7004);
                }catch (Exception e){
                    LogUtils.e(getApplicationContext(),"huawei internal activity exception:"+e.getMessage());
                }
            }
        }
        // The activity has no screen of its own, so it closes once the click has been handled.
        finish();
    }

    /**
     * Does nothing when the task id is empty, which includes a missing "brinotia_task_id".
     * Otherwise it wraps the id as [{"msg_ids":[id],"type":type}] and sends that one array through
     * both notify calls.
     */
    private void ack(String mTaskId, int type) throws JSONException {
        if(!TextUtils.isEmpty(mTaskId)){
            JSONObject mJsonObj = new JSONObject();
            JSONArray mJsonArray = new JSONArray();
            mJsonArray.put(mTaskId);
            mJsonObj.put("msg_ids", mJsonArray);
            mJsonObj.put("type", type);
            JSONArray mJsonArr = new JSONArray();
            mJsonArr.put(mJsonObj);
            BrinotiaPushMethod.clientMsgNotifyCS(getApplicationContext(), mJsonArr);
            BrinotiaPushMethod.clientMsgNotify(getApplicationContext(), mJsonArr);
        }
    }
}
