/*
 * Defers showMedalBubble until the container's posted message runs. The constructor captures the
 * activity, the medal model and the container, keeping those references until the message runs.
 * run then passes them straight to BumblebeeMedalServiceImpl.showMedalBubble.
 */
package com.fenlano.bumblebee.task;

import android.app.Activity;
import android.view.ViewGroup;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.medal.BumblebeeMedalModel;

final class ShowMedalBubbleRunnable implements Runnable {

    private final Activity activity;
    private final BumblebeeMedalModel medalModel;
    private final ViewGroup group;

    ShowMedalBubbleRunnable(Activity activity, BumblebeeMedalModel medalModel, ViewGroup group) {
        this.activity = activity;
        this.medalModel = medalModel;
        this.group = group;
    }

    @Override
    public void run() {
        MethodBeat.i(11582);
        BumblebeeMedalServiceImpl.showMedalBubble(activity, this.medalModel, this.group);
        MethodBeat.o(11582);
    }
}
