package com.norvarel.open.qbase.videoplayer.util;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Shared scheduled executor of the video player (progress timers).
 */
public class Scheduler {
    private static final Scheduler INSTANCE = new Scheduler();
    /**
     * One thread: tasks run one at a time in order of their due time, so a slow task delays every
     * later timer.
     */
    private final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1);

    public static Scheduler getInstance() {
        return INSTANCE;
    }

    public ScheduledExecutorService getExecutor() {
        return executor;
    }
}
