/*
 * Runnable whose run stops the held short-video fragment's player through stopPlayer, between
 * MethodBeat trace markers; it keeps a strong reference to the fragment.
 */
package com.fenlano.bumblebee.video.detail;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class RefreshRunnable implements Runnable {

    private final ShortVideoFragment fragment;

    RefreshRunnable(ShortVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MethodBeat.i(2300);
        fragment.stopPlayer();
        MethodBeat.o(2300);
    }
}
