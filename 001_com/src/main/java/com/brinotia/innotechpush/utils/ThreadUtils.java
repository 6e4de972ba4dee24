package com.brinotia.innotechpush.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads for the push SDK (and the app's small background jobs).
 */
public class ThreadUtils {
    /**
     * Idle threads are reused. A task that finds none free gets a new thread, with no upper bound.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
