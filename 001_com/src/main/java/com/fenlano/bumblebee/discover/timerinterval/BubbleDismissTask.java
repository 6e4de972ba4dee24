/*
 * A Runnable that, when run, starts the entry animation of the bubble layout it was given at
 * construction.
 */
package com.fenlano.bumblebee.discover.timerinterval;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class BubbleDismissTask implements Runnable {

    private final DiscoverBubbleLayout bubble;

    BubbleDismissTask(DiscoverBubbleLayout bubble) {
        this.bubble = bubble;
    }

    @Override
    public void run() {
        MethodBeat.i(859);
        bubble.startEntryAnimation();
        MethodBeat.o(859);
    }
}
