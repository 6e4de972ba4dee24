/*
 * Runnable that makes the given cover view load the image at the stored URL when run;
 * MusicCoverView posts it from setImage(String).
 */
package com.fenlano.bumblebee.common.widgets.music;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 加载唱片封面
 */
final class CoverLoadTask implements Runnable {
    private final String coverUrl;
    private final MusicCoverView coverView;

    CoverLoadTask(MusicCoverView musicCoverView, String coverUrl) {
        this.coverView = musicCoverView;
        this.coverUrl = coverUrl;
    }

    @Override
    public void run() {
        MethodBeat.i(3573);
        coverView.loadCover(coverUrl);
        MethodBeat.o(3573);
    }
}
