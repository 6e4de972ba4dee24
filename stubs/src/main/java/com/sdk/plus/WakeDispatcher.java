package com.sdk.plus;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the wake-up SDK's WakeDispatcher: reports a wake of this process as a broadcast
 * inside the app, which a WakedResultReceiver registered for ACTION_WAKED receives.
 */
public class WakeDispatcher {

    public static final String ACTION_WAKED = "com.sdk.plus.action.WAKED";
    private static final WakeDispatcher INSTANCE = new WakeDispatcher();

    public static WakeDispatcher getInstance() {
        return INSTANCE;
    }

    public void handleWake(WakedType type, Context context, Intent intent) {
        Logger.log("WUS_WD", "waked by " + type);
        Intent waked = new Intent(ACTION_WAKED).setPackage(context.getPackageName()).putExtra("type", type.name());
        if (intent != null) {
            waked.putExtra("source", intent);
        }
        context.sendBroadcast(waked);
    }
}
