// Stand-in for the Meizu push SDK's MzPushMessageReceiver (the SDK can't be had): the app's subclass, declared in
// the manifest for com.meizu.flyme.push.intent.REGISTER.FEEDBACK, gets the push id (extra registration_id) in onRegister.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTER_FEEDBACK = "com.meizu.flyme.push.intent.REGISTER.FEEDBACK";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_REGISTER_FEEDBACK.equals(intent.getAction())) {
            onRegister(context, intent.getStringExtra("registration_id"));
        }
    }

    public abstract void onRegister(Context context, String pushId);
}
