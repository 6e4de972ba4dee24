/*
 * Runs a video publish as a chain of asynchronous steps. publish makes a cover image and asks
 * PublishRequester for upload credentials. The credentials feed a cover upload, then a video
 * upload, and then a submission request. The upload callbacks store each upload's result string on
 * the shared video field. Each upload runs through ThreadUtils.execute, and its result comes back
 * through a task posted with TaskScheduler. The submission result or any failure ends the loading
 * view through publishSuccess or publishFail. initialize must run before publish.
 */
package com.fenlano.bumblebee.publish2;

import com.brinotia.innotechpush.utils.ThreadUtils;
import com.norvarel.framework.common.mvp.BasePresenter;
import com.norvarel.framework.core.thread.TaskScheduler;
import com.norvarel.platform.album.cover.CoverUtils;
import com.norvarel.platform.album.model.Video;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.cydarex.media.frame.VideoFrameExtractor;
import com.fenlano.bumblebee.upload.PublishConentTask;
import com.fenlano.bumblebee.upload.VideoUploader;

import java.io.File;
import java.io.FileNotFoundException;

public class PublishPresenter extends BasePresenter<PublishContract.View2> implements PublishContract.Presenter {

    /**
     * Set in publish and shared by the later steps: onTokenReady reads coverPath, uploadVideo
     * reads the file path, and the upload callbacks write extraInfo and extraTag for the
     * submission.
     */
    private Video video;
    /**
     * Stays null until initialize runs; if it is null, publish shows the loading view but fetches
     * no credentials.
     */
    private PublishRequester publishRequest;

    @Override
    public void initialize() {
        MethodBeat.i(2330);
        // Credentials start the cover upload, and the submission result closes the loading view
        // through publishSuccess or publishFail.
        publishRequest = new PublishRequester(new PublishCallback() {
            @Override
            public void onTokenReady(PublishConentTask publishConentTask) {
                MethodBeat.i(2320);
                // If the view has gone, the chain stops here and no upload starts.
                if (!isViewAttached()) {
                    MethodBeat.o(2320);
                    return;
                }
                // coverPath is read after publish has run CoverUtils.createCoverFile on this same
                // video object.
                publishConentTask.coverPath = video.coverPath;
                uploadCover(publishConentTask);
                MethodBeat.o(2320);
            }

            @Override
            public void onPublishFinished() {
                MethodBeat.i(2321);
                if (!isViewAttached()) {
                    MethodBeat.o(2321);
                    return;
                }
                getView().publishSuccess();
                MethodBeat.o(2321);
            }

            @Override
            public void onPublishFailed() {
                if (!isViewAttached()) {
                    return;
                }
                // Shows a fixed failure message before publishFail ends the loading state.
                getView().showExceptionView("发布失败，稍后重试");
                getView().publishFail();
            }
        });
        MethodBeat.o(2330);
    }

    public void publish(Video video) {
        MethodBeat.i(2331);
        if (!isViewAttached()) {
            MethodBeat.o(2331);
            return;
        }
        // The loading view stays up until publishSuccess or publishFail closes it.
        getView().showLoadingView();
        this.video = video;
        // The extractor is released in finally, whether cover creation returns normally or throws.
        VideoFrameExtractor mClient = new VideoFrameExtractor();
        try {
            // With no file path, no data source is set, but createCoverFile is still called with
            // the extractor.
            if (this.video.getFilePath() != null) {
                File file = new File(this.video.getFilePath());
                try {
                    mClient.setDataSource(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            CoverUtils.createCoverFile(getView().getHostActivity(), mClient, this.video);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mClient.release();
        }
        if (this.publishRequest != null) {
            this.publishRequest.fetchUploadToken();
        }
        MethodBeat.o(2331);
    }

    private void uploadCover(PublishConentTask publishConentTask) {
        MethodBeat.i(2332);
        // Each upload gets its own VideoUploader, and the callback keeps the credentials task so
        // the video upload can reuse it.
        VideoUploader videoUpload = new VideoUploader(publishConentTask, 2);
        videoUpload.setCallback(new CoverUploadCallback(publishConentTask));
        ThreadUtils.execute(new CoverUploadTask(videoUpload));
        MethodBeat.o(2332);
    }

    /**
     * Package-private static entry that CoverUploadTask calls from its run method.
     */
    final static void runCoverUpload(VideoUploader videoUpload) {
        MethodBeat.i(2336);
        videoUpload.uploadCover();MethodBeat.o(2336);
    }

    private void uploadVideo(PublishConentTask publishConentTask) {
        MethodBeat.i(2333);
        // The same credentials task receives the video's file path only after the cover upload has
        // succeeded.
        publishConentTask.path = video.getFilePath();
        VideoUploader videoUpload = new VideoUploader(publishConentTask, 2);
        videoUpload.setCallback(new VideoUploadCallback());
        ThreadUtils.execute(new VideoUploadTask(videoUpload));
        MethodBeat.o(2333);
    }

    final static void runVideoUpload(VideoUploader videoUpload) {
        MethodBeat.i(2335);
        videoUpload.uploadVideo();MethodBeat.o(2335);
    }

    private void requestPublish() {
        MethodBeat.i(2334);
        if (this.publishRequest != null) {
            this.publishRequest.submitVideo(video);
        }
        MethodBeat.o(2334);
    }

    class VideoUploadCallback implements VideoUploader.UploadCallback {
        @Override
        public void onError(String s) {
            MethodBeat.i(2326);
            // The error is not handled here; it is handed to TaskScheduler.post, and
            // VideoErrorTask later calls showVideoError.
            TaskScheduler.post(new VideoErrorTask(this, s));
            MethodBeat.o(2326);
        }

        final void showVideoError(String errorMessage) {
            MethodBeat.i(2329);
            if (!isViewAttached()) {
                MethodBeat.o(2329);
                return;
            }
            getView().showExceptionView(errorMessage);
            getView().publishFail();
            MethodBeat.o(2329);
        }

        @Override
        public void onUploadSuccess(String s) {
            MethodBeat.i(2327);
            TaskScheduler.post(new VideoSuccessTask(this, s));
            MethodBeat.o(2327);
        }

        final void saveVideoUrl(String s) {
            MethodBeat.i(2328);
            // Stored before requestPublish because submitVideo sends extraTag as video_url.
            video.extraTag = s;
            requestPublish();
            MethodBeat.o(2328);
        }
    }

    class CoverUploadCallback implements VideoUploader.UploadCallback {

        private final PublishConentTask uploadParams;

        CoverUploadCallback(PublishConentTask publishParams) {
            this.uploadParams = publishParams;
        }

        @Override
        public void onError(String s) {
            MethodBeat.i(2322);
            TaskScheduler.post(new CoverErrorTask(this, s));
            MethodBeat.o(2322);
        }

        final void showUploadError(String errorMessage) {
            MethodBeat.i(2325);
            if (!isViewAttached()) {
                MethodBeat.o(2325);
                return;
            }
            getView().showExceptionView(errorMessage);
            getView().publishFail();
            MethodBeat.o(2325);
        }


        @Override
        public void onUploadSuccess(String s) {
            MethodBeat.i(2323);
            TaskScheduler.post(new CoverSuccessTask(this, s, uploadParams));
            MethodBeat.o(2323);
        }

        final void saveCoverUrl(String s, PublishConentTask tknParams) {
            MethodBeat.i(2324);
            // submitVideo later sends extraInfo as cover_image; the video upload starts only from
            // here, so a cover upload error stops the chain.
            video.extraInfo = s;
            uploadVideo(tknParams);
            MethodBeat.o(2324);
        }
    }

}
