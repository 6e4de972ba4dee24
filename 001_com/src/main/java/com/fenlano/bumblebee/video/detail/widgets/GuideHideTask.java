package com.fenlano.bumblebee.video.detail.widgets;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * A Runnable wrapper so that guideView.hide() can be posted or scheduled.
 */
final class GuideHideTask implements Runnable {

    private final DoubleClickGuideView guideView;

    GuideHideTask(DoubleClickGuideView guideView) {
        this.guideView = guideView;
    }

    @Override
    public void run() {
        MethodBeat.i(2307);
        guideView.hide();
        MethodBeat.o(2307);
    }
}
