/*
 * Broadcast receiver with an empty onReceive, so every delivered broadcast is ignored.
 */
package com.fenlano.bumblebee.keepalive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WakeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
