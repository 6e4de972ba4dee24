/*
 * Runnable posted by CoverUploadCallback.onUploadSuccess. It passes the uploader's result string
 * and the same credential-bearing PublishConentTask to saveCoverUrl, which stores the string on
 * the video and then starts the video upload with that task.
 */
package com.fenlano.bumblebee.publish2;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.upload.PublishConentTask;

final class CoverSuccessTask implements Runnable {
    private final PublishPresenter.CoverUploadCallback callback;
    private final String s;
    private final PublishConentTask uploadParams;

    CoverSuccessTask(PublishPresenter.CoverUploadCallback callback, String s, PublishConentTask uploadParams) {
        this.callback = callback;
        this.s = s;
        this.uploadParams = uploadParams;
    }

    @Override
    public void run() {
        MethodBeat.i(2442);
        callback.saveCoverUrl(s, uploadParams);
        MethodBeat.o(2442);
    }
}
