package com.norvarel.framework.coldstart.coldqueue;

import com.norvarel.framework.coldstart.coldtask.ColdStartTask;

import java.util.List;

/**
 * Runs on the watcher's timer thread, and only when at least one task is unfinished.
 */
public interface TaskTimeoutCallback {

    /**
     * The tasks of a phase still not completed when its time ran out.
     */
    void onTimeout(List<ColdStartTask> unCompleteTasks);
}
