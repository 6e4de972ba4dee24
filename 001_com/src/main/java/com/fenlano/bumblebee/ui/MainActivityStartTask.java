/*
 * Stateless Runnable shared through the single INSTANCE built in the static initializer; running
 * it calls the static MainActivity.refreshNetwork, so it holds no activity reference.
 */
package com.fenlano.bumblebee.ui;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class MainActivityStartTask implements Runnable {

    static final Runnable INSTANCE;

    static {
        MethodBeat.i(11630);
        INSTANCE = new MainActivityStartTask();
        MethodBeat.o(11630);
    }

    private MainActivityStartTask() {
    }

    @Override
    public void run() {
        MethodBeat.i(11629);
        MainActivity.refreshNetwork();
        MethodBeat.o(11629);
    }
}
