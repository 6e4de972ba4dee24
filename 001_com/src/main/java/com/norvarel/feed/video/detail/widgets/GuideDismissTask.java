/*
 * Runnable that starts the animation on the DoubleClickGuideView it was built with, and keeps that
 * view referenced until it runs.
 */
package com.norvarel.feed.video.detail.widgets;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class GuideDismissTask implements Runnable {

    private final DoubleClickGuideView guideView;

    GuideDismissTask(DoubleClickGuideView guideView) {
        this.guideView = guideView;
    }

    @Override
    public void run() {
        MethodBeat.i(4784);
        guideView.startAnimation();
        MethodBeat.o(4784);
    }
}
