/*
 * Pairs a string key with a task bubble entry. The key is fixed at construction, the task can be
 * set later, and equality compares only the keys.
 */
package com.fenlano.bumblebee.discover.timerinterval.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.medal.TaskBubbleModel;

public class TimeIntervalTask {

    private String key;
    private TaskBubbleModel.Task task;

    public TimeIntervalTask(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public TaskBubbleModel.Task getTask() {
        return task;
    }

    public void setTask(TaskBubbleModel.Task task) {
        this.task = task;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        MethodBeat.i(793);
        if (obj == this) {
            MethodBeat.o(793);
            return true;
        } else if (!(obj instanceof TimeIntervalTask)) {
            MethodBeat.o(793);
            return false;
        } else {
            // TextUtils.equals treats two null keys as equal. When the keys differ, Object's
            // identity comparison runs, and since obj is not this it yields false.
            if (TextUtils.equals(this.key, ((TimeIntervalTask) obj).getKey())) {
                MethodBeat.o(793);
                return true;
            } else {
                boolean isEquals = super.equals(obj);
                MethodBeat.o(793);
                return isEquals;
            }
        }
    }
}
