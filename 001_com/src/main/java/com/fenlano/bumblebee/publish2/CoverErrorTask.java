/*
 * Runnable that carries an upload error message to CoverUploadCallback.showUploadError;
 * CoverUploadCallback.onError passes it to TaskScheduler.post so the view is updated from that
 * task.
 */
package com.fenlano.bumblebee.publish2;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class CoverErrorTask implements Runnable {
    private final PublishPresenter.CoverUploadCallback callback;
    private final String s;

    CoverErrorTask(PublishPresenter.CoverUploadCallback callback, String s) {
        this.callback = callback;
        this.s = s;
    }

    @Override
    public void run() {
        MethodBeat.i(2441);
        callback.showUploadError(s);
        MethodBeat.o(2441);
    }
}
