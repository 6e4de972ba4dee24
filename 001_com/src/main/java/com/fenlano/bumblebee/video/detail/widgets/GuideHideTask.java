package com.fenlano.bumblebee.video.detail.widgets;

import com.norvarel.feed.video.detail.widgets.DoubleClickGuideView;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * A Runnable wrapper so that hiding the guide (fade out, then removal) can be posted or scheduled.
 */
final class GuideHideTask implements Runnable {

    private final DoubleClickGuideView guideView;

    GuideHideTask(DoubleClickGuideView guideView) {
        this.guideView = guideView;
    }

    @Override
    public void run() {
        MethodBeat.i(2307);
        guideView.createFadeOutAnimator().start();
        MethodBeat.o(2307);
    }
}
