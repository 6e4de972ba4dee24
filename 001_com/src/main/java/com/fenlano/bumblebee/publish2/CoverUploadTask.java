/*
 * Runnable that PublishPresenter.uploadCover hands to ThreadUtils.execute; it calls
 * runCoverUpload, which starts the cover upload whose outcome arrives on CoverUploadCallback.
 */
package com.fenlano.bumblebee.publish2;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.upload.VideoUploader;

final class CoverUploadTask implements Runnable {
    private final VideoUploader uploader;

    CoverUploadTask(VideoUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        MethodBeat.i(2445);
        PublishPresenter.runCoverUpload(uploader);
        MethodBeat.o(2445);
    }
}
