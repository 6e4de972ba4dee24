/*
 * Receives a task's timing; the scheduler's recorders forward costTime to ColdStartReporter.
 */
package com.norvarel.framework.coldstart.callback;

import com.norvarel.framework.coldstart.coldtask.ColdStartTask;
import com.norvarel.framework.coldstart.model.TaskTiming;

public interface TaskRecorder {

    void recordTaskTime(ColdStartTask task, TaskTiming timing);
}
