package com.norvarel.framework.coldstart.coldrunnable;

import android.app.Application;

import com.norvarel.framework.coldstart.coldtask.ColdStartTask;
import com.norvarel.framework.coldstart.model.TaskTiming;

/**
 * Runs its task at once, without waiting for dependencies.
 */
public class ImmediateRunnable extends ColdStartRunnable {

    public ImmediateRunnable(Application context, ColdStartTask task) {
        super(context, task);
    }

    @Override
    protected void execute() {
        // Only init is timed. If init throws, the timing and markCompleted below are skipped.
        long start = System.currentTimeMillis();
        task.init(application);
        task.recordTime(new TaskTiming(System.currentTimeMillis() - start));
        task.markCompleted();
    }
}
