/*
 * Holds one shared Runnable that hides the ring view through MediaSessionCallAction.stopRinging,
 * so posting it repeatedly reuses the same object.
 */
package com.fenlano.bumblebee.ring.phone;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class StopRingingRunnable implements Runnable {

    static final Runnable instance;

    static {
        MethodBeat.i(2284);
        instance = new StopRingingRunnable();
        MethodBeat.o(2284);
    }

    private StopRingingRunnable() {
    }

    @Override
    public void run() {
        MethodBeat.i(2283);
        MediaSessionCallAction.stopRinging();
        MethodBeat.o(2283);
    }

}
