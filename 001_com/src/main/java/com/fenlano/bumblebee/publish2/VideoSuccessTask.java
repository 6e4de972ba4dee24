/*
 * Runnable posted by VideoUploadCallback.onUploadSuccess; it passes the uploader's result string
 * to saveVideoUrl, which stores it as extraTag and then submits the publish request.
 */
package com.fenlano.bumblebee.publish2;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class VideoSuccessTask implements Runnable {
    private final PublishPresenter.VideoUploadCallback callback;
    private final String s;

    VideoSuccessTask(PublishPresenter.VideoUploadCallback callback, String s) {
        this.callback = callback;
        this.s = s;
    }

    @Override
    public void run() {
        MethodBeat.i(2444);
        callback.saveVideoUrl(s);
        MethodBeat.o(2444);
    }
}
