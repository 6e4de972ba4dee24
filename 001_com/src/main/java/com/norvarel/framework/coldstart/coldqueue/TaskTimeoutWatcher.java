package com.norvarel.framework.coldstart.coldqueue;

import com.norvarel.framework.coldstart.coldtask.ColdStartTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Checks a phase's tasks once its time is up and reports those not completed.
 */
public class TaskTimeoutWatcher {

    /**
     * One daemon thread runs every check in turn, so a slow callback delays the later checks.
     */
    private static final Timer timer = new Timer("cold-start-timeout", true);

    public static void watch(final List<ColdStartTask> tasks, long timeoutMillis, final TaskTimeoutCallback callback) {
        // With null tasks or a null callback, nothing is scheduled.
        if (tasks == null || callback == null) {
            return;
        }
        // Each phase is checked once only. A negative timeout makes Timer throw
        // IllegalArgumentException.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                List<ColdStartTask> unComplete = new ArrayList<>();
                for (ColdStartTask task : tasks) {
                    if (!task.isCompleted()) {
                        unComplete.add(task);
                    }
                }
                if (!unComplete.isEmpty()) {
                    try {
                        // Catching the failure keeps the shared timer alive for later phases.
                        callback.onTimeout(unComplete);
                    } catch (RuntimeException ignored) {
                        // the timer thread must survive a failing report
                    }
                }
            }
        }, timeoutMillis);
    }
}
