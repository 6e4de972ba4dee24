/*
 * Runnable whose run calls pauseAndRelease on the held short-video fragment, between matching
 * MethodBeat trace markers.
 */
package com.fenlano.bumblebee.video.detail;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class ResumeRunnable implements Runnable {

    private final ShortVideoFragment fragment;

    ResumeRunnable(ShortVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MethodBeat.i(2301);
        fragment.pauseAndRelease();
        MethodBeat.o(2301);
    }
}
