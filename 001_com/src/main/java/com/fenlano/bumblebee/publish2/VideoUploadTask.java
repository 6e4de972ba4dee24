/*
 * Runnable that PublishPresenter.uploadVideo hands to ThreadUtils.execute; it calls
 * runVideoUpload, which starts the video upload whose success or error arrives on
 * VideoUploadCallback.
 */
package com.fenlano.bumblebee.publish2;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.upload.VideoUploader;

final class VideoUploadTask implements Runnable {

    private final VideoUploader videoUpload;

    VideoUploadTask(VideoUploader videoUpload) {
        this.videoUpload = videoUpload;
    }

    @Override
    public void run() {
        MethodBeat.i(2446);
        PublishPresenter.runVideoUpload(videoUpload);
        MethodBeat.o(2446);
    }
}
