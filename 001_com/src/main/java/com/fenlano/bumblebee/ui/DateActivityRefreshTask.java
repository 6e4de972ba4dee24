/*
 * Runnable that, when run, calls releasePlayer on the DateActivity it was built with, between
 * MethodBeat calls with id 11669.
 */
package com.fenlano.bumblebee.ui;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class DateActivityRefreshTask implements Runnable {

    private final DateActivity activity;

    DateActivityRefreshTask(DateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MethodBeat.i(11669);
        activity.releasePlayer();
        MethodBeat.o(11669);
    }
}
