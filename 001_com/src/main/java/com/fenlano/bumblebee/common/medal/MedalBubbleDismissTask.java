package com.fenlano.bumblebee.common.medal;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * Runnable that slides the given MedalBubbleView in, posted so it runs after layout.
 */
final class MedalBubbleDismissTask implements Runnable {

    private final MedalBubbleView view;

    MedalBubbleDismissTask(MedalBubbleView view) {
        this.view = view;
    }

    @Override
    public void run() {
        MethodBeat.i(3548);
        view.slideIn();
        MethodBeat.o(3548);
    }
}
