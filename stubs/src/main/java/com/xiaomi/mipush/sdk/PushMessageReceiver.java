// Stand-in for the Xiaomi push SDK's PushMessageReceiver (the SDK can't be had): the app's subclass, declared in
// the manifest for com.xiaomi.mipush.RECEIVE_MESSAGE, gets a command's result (extras command, result_code and
// the arguments, e.g. the reg id for "register") in onReceiveRegisterResult.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MiPushCommandMessage message = new MiPushCommandMessage(intent.getStringExtra("command"),
                intent.getLongExtra("result_code", 0), intent.getStringArrayListExtra("arguments"));
        // Only "register" reaches a callback here; the real receiver also has onCommandResult and
        // message callbacks.
        if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
            onReceiveRegisterResult(context, message);
        }
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    static Intent result(Context context, String command, String argument) {
        ArrayList<String> arguments = new ArrayList<>();
        arguments.add(argument);
        return new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(context.getPackageName())
                .putExtra("command", command).putExtra("result_code", 0L).putStringArrayListExtra("arguments", arguments);
    }
}
