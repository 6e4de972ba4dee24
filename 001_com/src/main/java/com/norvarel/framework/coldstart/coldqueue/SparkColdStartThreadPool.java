package com.norvarel.framework.coldstart.coldqueue;

import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Threads of the cold start. Tasks wait in their thread for their dependencies, so the task pool
 * grows as needed instead of queueing (a queued dependency could never run).
 */
public class SparkColdStartThreadPool implements Executor {

    private static final SparkColdStartThreadPool instance = new SparkColdStartThreadPool();
    /**
     * There is no thread limit, since each task waiting on a dependency holds its own thread.
     */
    private static final ExecutorService tasks = Executors.newCachedThreadPool(factory("spark-task-"));
    /**
     * One thread runs reports one at a time, in the order they were submitted.
     */
    private static final ExecutorService report = Executors.newSingleThreadExecutor(factory("spark-report-"));

    public static SparkColdStartThreadPool getInstance() {
        return instance;
    }

    public static Executor taskExecutor() {
        return tasks;
    }

    public static Executor reportExecutor() {
        return report;
    }

    @Override
    public void execute(@NonNull Runnable command) {
        // Goes to the task pool, never the report pool.
        tasks.execute(command);
    }

    private static ThreadFactory factory(final String prefix) {
        // One counter per factory gives names such as spark-task-1, spark-task-2.
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                Thread thread = new Thread(r, prefix + count.incrementAndGet());
                // Daemon threads never hold the JVM open.
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
