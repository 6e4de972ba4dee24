package com.norvarel.framework.coldstart.coldrunnable;

import android.app.Application;

import com.norvarel.framework.coldstart.coldtask.ColdStartTask;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs a task of a dependency graph: it first starts every task of the graph not started yet
 * (each on its own executor, waiting there for its dependencies), then runs its own task.
 */
public class DependRunnable extends TaskRunnableFactory {

    /**
     * Shared by every DependRunnable in the process and never cleared. A task enters it once, so
     * each task of the graph is submitted to its executor at most once.
     */
    private static final Set<ColdStartTask> started = Collections.newSetFromMap(new ConcurrentHashMap<ColdStartTask, Boolean>());

    public DependRunnable(Application context, ColdStartTask task, List<ColdStartTask> chainedTasks,
                          ErrorCallback errorCallback, TaskDoneCallback doneCallback) {
        super(context, task, chainedTasks, errorCallback, doneCallback);
    }

    @Override
    public void run() {
        if (task != null) {
            // Mark the own task first, so a runnable started for a chained task does not submit it
            // again.
            started.add(task);
        }
        if (chainedTasks != null) {
            for (ColdStartTask other : chainedTasks) {
                if (started.add(other)) {
                    other.getExecutor().execute(ColdRunnableManager.createDependRunnable(application, other));
                }
            }
        }
        super.run();
    }

    public interface TaskDoneCallback {
        void onTaskDone();
    }
}
