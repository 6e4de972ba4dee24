package com.norvarel.framework.core.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class TaskScheduler {
    /**
     * Bound to the main looper, so this class can be loaded from any thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Queues the runnable on the main thread, even when called from it.
     */
    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /**
     * Runs the runnable at once when already on the main thread, else queues it there.
     */
    public static void execute(Runnable runnable) {
        // Running inline on the main thread means the work happens before the caller returns, not
        // after messages already queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
