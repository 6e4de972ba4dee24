package com.fenlano.bumblebee.ring.ring;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * Packages one RingSetManager.applyRing call with its name and path, which are fixed at
 * construction. It can then be handed to whatever runs Runnables and executed later; run does
 * nothing else.
 */
final class RingApplyRunnable implements Runnable {

    private final RingSetManager ringSetManager;
    private final String name;
    private final String path;

    RingApplyRunnable(final RingSetManager ringSetManager, final String name,
                final java.lang.String path) {
        this.ringSetManager = ringSetManager;
        this.name = name;
        this.path = path;
    }

    @java.lang.Override
    public void run() {
        MethodBeat.i(2286);
        ringSetManager.applyRing(name, path);
        MethodBeat.o(2286);
    }
}
