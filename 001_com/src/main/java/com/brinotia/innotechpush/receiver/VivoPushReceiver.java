/*
 * Converts a clicked vivo notification into a BrinotiaMessage and hands it to the listener held by
 * BrinotiaPushManager. When the notification params carry a "brinotia_task_id", it reports the
 * click by passing a one-element array holding that id and type 9004 to both
 * BrinotiaPushMethod.clientMsgNotifyCS and clientMsgNotify. Registration ids delivered here are
 * only written to the client log.
 */
package com.brinotia.innotechpush.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.brinotia.innotechpush.BrinotiaPushManager;
import com.brinotia.innotechpush.BrinotiaPushMethod;
import com.brinotia.innotechpush.bean.BrinotiaMessage;
import com.brinotia.innotechpush.db.DbUtils;
import com.brinotia.innotechpush.utils.LogUtils;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VivoPushReceiver extends OpenClientPushMessageReceiver {
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        LogUtils.e(context,"vivo onNotificationMessageClicked UPSNotificationMessage:" + upsNotificationMessage);
        BrinotiaMessage message = new BrinotiaMessage();
        // Concatenating with "" converts the id to a String whatever its type.
        message.setMessageId(upsNotificationMessage.getMsgId() + "");
        message.setTitle(upsNotificationMessage.getTitle());
        message.setContent(upsNotificationMessage.getContent());

        String task_id = "";
        Map<String,String> map = upsNotificationMessage.getParams();
        // A null or empty params map leaves custom unset and task_id empty, so no click report is
        // sent below.
        if(map!=null&&map.size()>0){
            // All params are serialized together, for example {"brinotia_task_id":"7"}.
            message.setCustom(new JSONObject(map).toString());
            // A missing "brinotia_task_id" key yields null, which the isEmpty check below also
            // skips.
            task_id = map.get("brinotia_task_id");
        }

        LogUtils.e(context,"vivo onNotificationMessageClicked getSkipContent:" + upsNotificationMessage.getSkipContent());
        LogUtils.e(context,"vivo onNotificationMessageClicked getParams:" + upsNotificationMessage.getParams());

        // With no listener set, the message is only logged, but the click report below still runs.
        if (BrinotiaPushManager.getPushReciver() != null) {
            BrinotiaPushManager.getPushReciver().onNotificationMessageClicked(context, message);
        } else {
            LogUtils.e(context,"推送监听尚未设置");
        }

        // Any exception while building or sending the report is caught here, so the click callback
        // still returns normally.
        try{

            // report the click for the task id back to the server
            if(!TextUtils.isEmpty(task_id)){
                JSONObject pushObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(task_id);
                pushObject.put("msg_ids", jsonArray);
                pushObject.put("type", 9004);
                // The payload is wrapped in an outer array, giving [{"msg_ids":["7"],"type":9004}]
                // for task id "7".
                JSONArray pushArray = new JSONArray();
                pushArray.put(pushObject);
                BrinotiaPushMethod.clientMsgNotifyCS(context,pushArray);
                // Both methods receive the same array, with the CS variant called first.
                BrinotiaPushMethod.clientMsgNotify(context,pushArray);
            }

        }catch (Exception e){
        }

    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        // The id is only logged here. VivoPushActionListener.onStateChanged reads the regId from
        // PushClient instead.
        DbUtils.addClientLog(context, 605,"vivo onReceiveRegId regId:"+regId);
    }
}
