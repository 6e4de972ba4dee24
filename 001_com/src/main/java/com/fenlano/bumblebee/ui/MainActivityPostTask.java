/*
 * Stateless Runnable shared through the single INSTANCE built in the static initializer; running
 * it calls the static MainActivity.showDefaultGuide, so it holds no activity reference.
 */
package com.fenlano.bumblebee.ui;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class MainActivityPostTask implements Runnable {

    static final Runnable INSTANCE;

    static {
        MethodBeat.i(11597);
        INSTANCE = new MainActivityPostTask();
        MethodBeat.o(11597);
    }

    private MainActivityPostTask() {
    }

    @Override
    public void run() {
        MethodBeat.i(11596);
        MainActivity.showDefaultGuide();
        MethodBeat.o(11596);
    }
}
