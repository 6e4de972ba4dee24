/*
 * Runnable posted through TaskScheduler by VideoUploadCallback.onError; it hands the message to
 * showVideoError, which shows it and reports publishFail if the view is still attached.
 */
package com.fenlano.bumblebee.publish2;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class VideoErrorTask implements Runnable {
    private final PublishPresenter.VideoUploadCallback callback;
    private final String s;

    VideoErrorTask(PublishPresenter.VideoUploadCallback callback, String s) {
        this.callback = callback;
        this.s = s;
    }

    @Override
    public void run() {
        MethodBeat.i(2443);
        callback.showVideoError(s);
        MethodBeat.o(2443);
    }
}
