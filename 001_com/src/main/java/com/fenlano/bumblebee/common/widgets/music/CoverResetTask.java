/*
 * Runnable posted by MusicCoverView when no URL is given; when run it resizes the cover to a
 * circle and loads nothing.
 */
package com.fenlano.bumblebee.common.widgets.music;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 重置唱片外形
 */
final class CoverResetTask implements Runnable {
    private final MusicCoverView coverView;

    CoverResetTask(MusicCoverView coverView) {
        this.coverView = coverView;
    }

    @Override
    public void run() {
        MethodBeat.i(3574);
        coverView.resizeToCircle();
        MethodBeat.o(3574);
    }
}
