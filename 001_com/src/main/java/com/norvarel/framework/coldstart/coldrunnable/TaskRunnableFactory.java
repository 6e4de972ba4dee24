package com.norvarel.framework.coldstart.coldrunnable;

import android.app.Application;
import android.util.Log;

import com.norvarel.framework.coldstart.coldqueue.ColdStartTaskUtils;
import com.norvarel.framework.coldstart.coldtask.ColdStartTask;
import com.norvarel.framework.coldstart.model.TaskTiming;

import java.util.List;

/**
 * Runs a task once its dependencies are done, then releases the tasks of chainedTasks that depend
 * on it; create() gives a runnable for another task with the same list and callbacks.
 */
public class TaskRunnableFactory extends ColdStartRunnable {

    protected final List<ColdStartTask> chainedTasks;
    protected final ErrorCallback errorCallback;
    protected final DependRunnable.TaskDoneCallback doneCallback;

    public TaskRunnableFactory(Application context, ColdStartTask task, List<ColdStartTask> chainedTasks,
                               ErrorCallback errorCallback, DependRunnable.TaskDoneCallback doneCallback) {
        super(context, task);
        this.chainedTasks = chainedTasks;
        this.errorCallback = errorCallback;
        this.doneCallback = doneCallback;
    }

    /**
     * The new runnable shares this one's chainedTasks and callbacks, so a dependent releases the
     * same graph.
     */
    public Runnable create(ColdStartTask task) {
        return new TaskRunnableFactory(application, task, chainedTasks, errorCallback, doneCallback);
    }

    @Override
    protected void execute() {
        try {
            task.awaitDependencies();
        } catch (InterruptedException e) {
            // Restores the interrupt flag and carries on, so the task runs even when the wait for
            // its dependencies was cut short.
            Thread.currentThread().interrupt();
        }
        task.onPrepare();
        long start = System.currentTimeMillis();
        try {
            // A failing init is logged and reported, but the timing, onFinish and the release of
            // dependents below still happen.
            task.init(application);
        } catch (Throwable t) {
            Log.e(logTag, task.getReportKey() + " failed", t);
            if (errorCallback != null) {
                try {
                    errorCallback.onError(task, t);
                } catch (Throwable ignored) {
                    // a failing error report must not hold back the dependents
                }
            }
        }
        task.recordTime(new TaskTiming(System.currentTimeMillis() - start));
        task.onFinish();
        finish();
    }

    /**
     * A task that may run only in the main process is passed over elsewhere, so its dependents
     * are not held back.
     */
    @Override
    protected void runDeferred() {
        finish();
    }

    private void finish() {
        // A task already released by the timeout watcher has counted its dependents down.
        if (!task.isCompleted()) {
            // With no chained list there are no dependents to count down, so the task is only
            // marked completed.
            if (chainedTasks != null) {
                ColdStartTaskUtils.releaseDependents(logTag, task, chainedTasks);
            } else {
                task.markCompleted();
            }
        }
        // Also called when the task was already released, and after a deferred run.
        if (doneCallback != null) {
            doneCallback.onTaskDone();
        }
    }
}
