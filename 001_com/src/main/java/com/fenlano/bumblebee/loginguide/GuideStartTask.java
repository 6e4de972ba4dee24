/*
 * Packs an Activity into a Runnable whose run shows the new-user guide popup for that Activity
 * through NewUserGuideServiceImpl.showGuidePop.
 */
package com.fenlano.bumblebee.loginguide;

import android.app.Activity;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class GuideStartTask implements Runnable {

    private final Activity activity;

    GuideStartTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MethodBeat.i(11510);
        NewUserGuideServiceImpl.showGuidePop(activity);
        MethodBeat.o(11510);
    }
}
