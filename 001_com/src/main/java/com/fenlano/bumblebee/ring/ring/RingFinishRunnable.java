package com.fenlano.bumblebee.ring.ring;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * Wraps a deferred RingSetManager.finishRing call. The manager is captured at construction, and
 * run forwards to it with no other work.
 */
final class RingFinishRunnable implements Runnable {
    private final RingSetManager ringSetManager;

    RingFinishRunnable(final RingSetManager ringSetManager) {
        this.ringSetManager = ringSetManager;
    }

    @Override
    public void run() {
        MethodBeat.i(2285);
        ringSetManager.finishRing();
        MethodBeat.o(2285);
    }
}
