package com.fenlano.bumblebee.common.medal;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Posted to the root view: adds the task bubble once the root view's queue reaches it.
 */
final class AddTaskBubbleTask implements Runnable {

    private final Activity activity;
    private final TaskBubbleModel model;
    private final ViewGroup rootView;

    /**
     * The activity is held until run, which happens on the UI thread after the root view's queued
     * work.
     */
    AddTaskBubbleTask(Activity activity, TaskBubbleModel model, ViewGroup rootView) {
        this.activity = activity;
        this.model = model;
        this.rootView = rootView;
    }

    @Override
    public void run() {
        BumblebeeMedalServiceImpl.addTaskBubble(activity, model, rootView);
    }
}
