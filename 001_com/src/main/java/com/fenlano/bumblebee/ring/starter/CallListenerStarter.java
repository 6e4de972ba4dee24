/*
 * Starts CallListenerService through the application singleton and swallows any failure.
 */
package com.fenlano.bumblebee.ring.starter;

import android.content.Intent;

import com.norvarel.open.common.base.BaseApplication;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.ring.ring.CallListenerService;

/**
 * 来电炫铃相关内容
 *
 */
public class CallListenerStarter {

    public static void startCallListenerService() {
        MethodBeat.i(1049);
        try {
            Intent intent = new Intent(BaseApplication.getInstance(), CallListenerService.class);
            // startService can throw, for example when the app may not start background services;
            // the stack trace is printed and the caller continues.
            BaseApplication.getInstance().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodBeat.o(1049);
    }
}
