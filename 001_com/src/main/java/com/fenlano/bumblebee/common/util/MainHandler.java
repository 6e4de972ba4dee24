/*
 * Posts runnables to the main thread after a delay. It uses one Handler bound to the main Looper,
 * created once when the class loads. Null runnables are ignored.
 */
package com.fenlano.bumblebee.common.util;

import android.os.Handler;
import android.os.Looper;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class MainHandler {

    private static Handler handler;

    static {
        MethodBeat.i(3169);
        handler = new Handler(Looper.getMainLooper());
        MethodBeat.o(3169);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MethodBeat.i(3168);
        if (runnable != null) {
            handler.postDelayed(runnable, delayMillis);
        }
        MethodBeat.o(3168);
    }
}
