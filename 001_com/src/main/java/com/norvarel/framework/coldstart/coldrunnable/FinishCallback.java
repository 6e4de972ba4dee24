package com.norvarel.framework.coldstart.coldrunnable;

/**
 * Called when the cold-start tasks have finished.
 */
public interface FinishCallback {
    void onTasksFinished();
}
