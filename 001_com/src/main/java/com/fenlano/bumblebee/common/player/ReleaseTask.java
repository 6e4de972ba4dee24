/*
 * Runnable holding a MediaPlayerManager; each run calls its postProgressUpdate and does nothing
 * else.
 */
package com.fenlano.bumblebee.common.player;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class ReleaseTask implements Runnable {
    private final MediaPlayerManager host;

    ReleaseTask(MediaPlayerManager host) {
        this.host = host;
    }

    @Override
    public void run() {
        MethodBeat.i(3550);
        host.postProgressUpdate();
        MethodBeat.o(3550);
    }
}
