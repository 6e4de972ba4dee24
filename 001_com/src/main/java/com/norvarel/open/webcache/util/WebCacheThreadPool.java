/*
 * Holds one shared pool for web cache work, with threads at normal priority named "web_cache-1",
 * "web_cache-2" and so on.
 */
package com.norvarel.open.webcache.util;

import android.support.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class WebCacheThreadPool {

    /**
     * The queue is unbounded, so the pool never grows past its 3 core threads and extra tasks wait
     * in the queue instead of reaching the maximum of 8.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 8, 10, TimeUnit.SECONDS, new LinkedBlockingQueue(), new ThreadFactory() {
        private final AtomicInteger integer = new AtomicInteger(1);

        @Override public Thread newThread(@NonNull Runnable r) {
            Thread thread = new Thread(r);
            thread.setName("web_cache-" + integer.getAndIncrement());
            thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    });

    static {
        // Lets even core threads exit after 10 idle seconds, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
    }
}
