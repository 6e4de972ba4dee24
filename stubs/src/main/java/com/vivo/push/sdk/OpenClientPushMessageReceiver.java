// Stand-in for the vivo push SDK's OpenClientPushMessageReceiver (the SDK can't be had): a notification click
// arrives as a broadcast with extras msg_id, title, content, skip_content and params (a Bundle); a reg id as reg_id.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.push.model.UPSNotificationMessage;

import java.util.HashMap;
import java.util.Map;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("reg_id")) {
            onReceiveRegId(context, intent.getStringExtra("reg_id"));
            return;
        }
        UPSNotificationMessage msg = new UPSNotificationMessage();
        msg.setMsgId(intent.getLongExtra("msg_id", 0));
        msg.setTitle(intent.getStringExtra("title"));
        msg.setContent(intent.getStringExtra("content"));
        msg.setSkipContent(intent.getStringExtra("skip_content"));
        Bundle params = intent.getBundleExtra("params");
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (String k : params.keySet()) map.put(k, String.valueOf(params.get(k)));
        }
        msg.setParams(map);
        onNotificationMessageClicked(context, msg);
    }

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    public abstract void onReceiveRegId(Context context, String regId);
}
