/*
 * DismissListener that forwards a dismiss event to the LauncherActivity it holds, so the next
 * activity is started only when onDismiss is called.
 */
package com.fenlano.bumblebee.ui;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.start.splash.DismissListener;

final class LauncherCallback implements DismissListener {

    private final LauncherActivity activity;

    LauncherCallback(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        MethodBeat.i(11605);
        activity.startNextActivity();
        MethodBeat.o(11605);
    }
}
