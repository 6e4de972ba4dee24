/*
 * Defers showTaskBubble until the container's posted message runs, passing the captured activity,
 * model and container through unchanged. Only the model reference is held, so showTaskBubble reads
 * the task list as it is when run executes, not as it was when the runnable was built.
 */
package com.fenlano.bumblebee.task;

import android.app.Activity;
import android.view.ViewGroup;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.medal.TaskBubbleModel;

final class ShowTaskBubbleRunnable implements Runnable {

    private final Activity activity;
    private final TaskBubbleModel taskBubbleModel;
    private final ViewGroup group;

    ShowTaskBubbleRunnable(Activity activity, TaskBubbleModel taskBubbleModel, ViewGroup group) {

        this.activity = activity;
        this.taskBubbleModel = taskBubbleModel;
        this.group = group;
    }

    @Override
    public void run() {
        MethodBeat.i(11567);
        BumblebeeMedalServiceImpl.showTaskBubble(activity, this.taskBubbleModel, group);
        MethodBeat.o(11567);
    }
}
