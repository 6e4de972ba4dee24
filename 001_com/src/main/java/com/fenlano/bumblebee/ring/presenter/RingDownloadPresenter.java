/*
 * Downloads a ring's video and audio files one after the other into a qring folder under the
 * storage root, reports combined progress to the view, and separately posts a ring-apply request
 * that may grant a medal. startDownload stores the URLs and file name that later callbacks reuse;
 * with a video URL the video goes first and its success starts the audio download. The apply
 * result comes back through onResult under request code 900254.
 */
package com.fenlano.bumblebee.ring.presenter;

import android.text.TextUtils;

import com.norvarel.framework.common.mvp.BasePresenter;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.medal.MedalBubbleListener;
import com.fenlano.bumblebee.common.network2.RequestManager2;
import com.fenlano.bumblebee.common.util.AccountHelper;
import com.fenlano.bumblebee.common.util.SharedPrefs;
import com.fenlano.bumblebee.ring.model.RingApplyModel;

import java.io.File;

public class RingDownloadPresenter extends BasePresenter<RingDownloadContract.View2>
        implements RingDownloadContract.Presenter,
        RequestManager2.DownloadCallback, RequestManager2.ProgressListener, RequestManager2.ResultCallback {

    private String videoUrl;
    private String audioUrl;
    /**
     * Set by each download start; onProgress uses it to tell a video transfer from an audio one.
     */
    private String currentUrl;
    private String fileName;

    public void startDownload(String videoUrl, String audioUrl, String fileName) {
        MethodBeat.i(1097);
        this.videoUrl = videoUrl;
        this.audioUrl = audioUrl;
        this.fileName = fileName;
        // An empty or null video URL skips straight to the audio file.
        if (!TextUtils.isEmpty(this.videoUrl)) {
            downloadVideo(videoUrl, fileName);
        } else {
            downloadAudio(audioUrl, fileName);
        }
        MethodBeat.o(1097);
    }

    public void requestRingApply(String ringId) {
        MethodBeat.i(1098);
        String token = UserSession.getToken();
        NameValueUtils nameValueUtils = NameValueUtils.create()
                .append("ring_id", ringId)
                .append("client_version", AccountHelper.getVersionCode())
                .append("device", com.norvarel.framework.core.utils.DeviceUtils.getDeviceId(BaseApplication.getInstance()));
        if (!TextUtils.isEmpty(token)) {
            nameValueUtils.append("token", token);
        }
        RequestManager2.post(BaseApplication.getInstance(), 900254, nameValueUtils.build(), this);
        MethodBeat.o(1098);
    }

    private void downloadVideo(String url, String name) {
        MethodBeat.i(1099);
        currentUrl = url;

        // The file becomes root/qring/name.mp4, e.g. name "r1" gives r1.mp4; the directory is
        // created first so the download has somewhere to write.
        String videoName = name + ".mp4";
        String dir = FileUtil.getRootPath() + "/qring/";
        FileUtil.createDir(dir);
        File file = new File(dir, videoName);
        RequestManager2.downloadResumable(url, this, this, file);
        MethodBeat.o(1099);
    }

    private void downloadAudio(String url, String name) {
        MethodBeat.i(1100);
        currentUrl = url;

        String audioName = name + ".aac";
        String dir = FileUtil.getRootPath() + "/qring/";
        FileUtil.createDir(dir);
        File file = new File(dir, audioName);
        RequestManager2.downloadResumable(url, this, this, file);
        MethodBeat.o(1100);
    }

    @Override
    public void onDownloaded(boolean isSuccess, int code, String url, File file) {
        MethodBeat.i(1101);
        // The finished transfer is cancelled by its URL tag before anything else, even when the
        // view has gone.
        RequestManager2.cancelByTag(url);
        // Returning here when the view is detached or no file came back also means the audio step
        // after a video never starts.
        if (!isViewAttached() || file == null) {
            MethodBeat.o(1101);
            return;
        }
        RingDownloadContract.View2 v = getView();
        // A successful video download chains into the audio download and caches the mp4 path; the
        // view hears nothing until the later call for the audio file.
        if (isVideoUrl(url) && isSuccess) {
            downloadAudio(audioUrl, fileName);
            //缓存路径
            SharedPrefs.getInstance().putString("key_mp4_path", file.getAbsolutePath());
        } else if (v != null) {
            SharedPrefs.getInstance().putString("key_aac_path", file.getAbsolutePath());
            v.showResult(isSuccess, file);
        }
        MethodBeat.o(1101);
    }

    @Override
    public void onProgress(float progress, long total) {
        MethodBeat.i(1102);
        if (!isViewAttached()) {
            MethodBeat.o(1102);
            return;
        }
        // 视频占前半段进度，音频占后半段
        if (isVideoUrl(currentUrl)) {
            progress /= 2;
        } else {
            progress = 0.5f + progress / 2;
        }
        RingDownloadContract.View2 v = getView();
        if (v != null) {
            v.showProgress(progress, total);
        }
        MethodBeat.o(1102);
    }

    @Override
    public void initialize() {
    }

    private boolean isVideoUrl(String url) {
        MethodBeat.i(1103);
        // Decided by the URL ending in .mp4, so a null or empty URL counts as audio.
        boolean z = !TextUtils.isEmpty(url) && url.endsWith(".mp4");
        MethodBeat.o(1103);
        return z;
    }

    @Override
    public void onResult(boolean isOk, int statusCode, int requestId, String rawData, Object data) {
        MethodBeat.i(1104);
        if (requestId == 900254) {
            handleApplyResult(isOk, statusCode, data);
        }
        MethodBeat.o(1104);
    }

    private void handleApplyResult(boolean isOk, int code, Object data) {
        MethodBeat.i(1105);
        if (!isViewAttached()) {
            MethodBeat.o(1105);
            return;
        }
        // Failure shows the empty view with an empty message and grants nothing.
        if (!isOk || code != 0 || data == null) {
            getView().showEmptyView("");
            MethodBeat.o(1105);
            return;
        }
        RingApplyModel ringApplyModel = (RingApplyModel) data;
        grantMedal(ringApplyModel);
        MethodBeat.o(1105);
    }

    private void grantMedal(RingApplyModel ringApplyModel) {
        MethodBeat.i(1106);
        if (ringApplyModel == null || ringApplyModel.getMedalBubble() == null) {
            MethodBeat.o(1106);
            return;
        }
        MedalBubbleListener listener = ServiceLocator.get(MedalBubbleListener.class);
        listener.onMedalReceived(ringApplyModel.getMedalBubble());
        MethodBeat.o(1106);
    }

}
