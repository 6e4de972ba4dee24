package com.fenlano.bumblebee.common.medal;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Posted to the root view: adds the medal bubble once the root view's queue reaches it.
 */
final class AddMedalBubbleTask implements Runnable {

    private final Activity activity;
    private final BumblebeeMedalModel model;
    private final ViewGroup rootView;

    /**
     * The activity is held until run, which happens on the UI thread after the work already queued
     * on the root view.
     */
    AddMedalBubbleTask(Activity activity, BumblebeeMedalModel model, ViewGroup rootView) {
        this.activity = activity;
        this.model = model;
        this.rootView = rootView;
    }

    @Override
    public void run() {
        BumblebeeMedalServiceImpl.addMedalBubble(activity, model, rootView);
    }
}
