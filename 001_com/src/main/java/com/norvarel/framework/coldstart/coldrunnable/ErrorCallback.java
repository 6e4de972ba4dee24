package com.norvarel.framework.coldstart.coldrunnable;

import com.norvarel.framework.coldstart.coldtask.ColdStartTask;

/**
 * Told of a task whose init threw; its dependents are still released.
 */
public interface ErrorCallback {
    void onError(ColdStartTask task, Throwable throwable);
}
