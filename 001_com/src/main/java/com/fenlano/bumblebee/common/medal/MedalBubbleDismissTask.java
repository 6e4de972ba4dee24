package com.fenlano.bumblebee.common.medal;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * Runnable that dismisses the given MedalBubbleView, for a delayed post.
 */
final class MedalBubbleDismissTask implements Runnable {

    private final MedalBubbleView view;

    MedalBubbleDismissTask(MedalBubbleView view) {
        this.view = view;
    }

    @Override
    public void run() {
        MethodBeat.i(3548);
        view.dismiss();
        MethodBeat.o(3548);
    }
}
