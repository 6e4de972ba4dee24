package com.fenlano.bumblebee.ring.ring;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.qkui.toast.QkToast;
import com.fenlano.bumblebee.common.permission.PermissionChecker;
import com.fenlano.bumblebee.common.ring.RingToastInfo;
import com.fenlano.bumblebee.common.ring.auto.AutoGuideView;
import com.fenlano.bumblebee.ring.presenter.RingDownloadContract;
import com.fenlano.bumblebee.ring.presenter.RingDownloadPresenter;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Sets an item as the phone's ringtone: offers the permission setup (AutoGuideView) when the
 * write-settings permission is missing,
 * downloads the ring's video (kept for the call screen) and audio through RingDownloadPresenter,
 * writes the audio as the system ringtone with RingtoneSetter, reports it to the server (900254)
 * and posts RingToastInfo. A result reached while the host page is hidden waits in pendingResult
 * until the page shows again; the next hide after a finished ring resets the state (pendingReset).
 */
public class RingSetManager implements RingDownloadContract.View2 {
    public boolean pendingReset;
    public boolean pendingResult;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RingDownloadPresenter presenter;
    private Activity activity;
    private String videoUrl;
    private String audioUrl;
    private String ringId;
    private String source;
    private boolean mvSource;
    private boolean showing;
    private boolean waitingPermission;
    private boolean resultOk;
    /** 0 idle, 1 dismissed, 2 downloading, 3 done. */
    private int status;

    private static class Holder {
        private static final RingSetManager INSTANCE = new RingSetManager();
    }

    private RingSetManager() {
    }

    public static RingSetManager getInstance() {
        return Holder.INSTANCE;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setMvSource(boolean mvSource) {
        this.mvSource = mvSource;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void setStatus(int status) {
        if (this.status != 2) { // a running download stays, so a dismiss during it doesn't undo the ring
            this.status = status;
        }
    }

    public void setRingInfo(String videoUrl, String audioUrl, String ringId, String source, int mode) {
        setRing(videoUrl, audioUrl, ringId, source, mode);
    }

    /** Starts setting the ring; videoUrl may be empty (audio only). */
    public void setRing(String videoUrl, String audioUrl, String ringId, String source, int mode) {
        this.videoUrl = videoUrl;
        this.audioUrl = audioUrl;
        this.ringId = ringId;
        this.source = source;
        // Nothing to download. The URLs and id stored above stay until reset().
        if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {
            return;
        }
        // Without the write-settings permission the ringtone can't be written. The ring is parked
        // in waitingPermission, and refreshState or reset resumes it once the permission is
        // granted.
        if (!PermissionChecker.isWriteSettingsGranted(BaseApplication.getInstance())) {
            waitingPermission = true;
            // With no activity attached no guide shows, but the ring still waits for the
            // permission.
            if (activity != null) {
                showAutoGuide(activity);
            }
            return;
        }
        startDownload();
    }

    /** Offers the automatic permission setup over the page; the manual way opens the settings page. */
    private void showAutoGuide(final Activity host) {
        final ViewGroup content = host.findViewById(android.R.id.content);
        final AutoGuideView guide = new AutoGuideView(host);
        guide.setOnEventClickListener(new AutoGuideView.GuideListener() {
            @Override
            public void onManualSet() {
                // Opens the write-settings page for this package. refreshState resumes the ring
                // when the host page shows again.
                host.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + host.getPackageName())));
            }

            @Override
            public void onClose() {
                // Closing only removes the guide; waitingPermission stays set.
                content.removeView(guide);
            }
        });
        content.addView(guide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void startDownload() {
        waitingPermission = false;
        // Status 2 makes setStatus and reset ignore calls until finishRing sets 3.
        status = 2;
        // One presenter is created once and reused for every later ring.
        if (presenter == null) {
            presenter = new RingDownloadPresenter();
            presenter.attachView(this);
        }
        // With no ring id the name comes from the audio URL's hash, so audioUrl must be non-null
        // then. With ring id "42" the name is "ring_42".
        String name = "ring_" + (TextUtils.isEmpty(ringId) ? String.valueOf(Math.abs(audioUrl.hashCode())) : ringId);
        presenter.startDownload(videoUrl, audioUrl, name);
    }

    /** Called when the host page shows again: goes on after the permission page, if granted. */
    public void refreshState() {
        // Does nothing unless a ring waits and the permission is now granted.
        if (waitingPermission && PermissionChecker.isWriteSettingsGranted(BaseApplication.getInstance())) {
            startDownload();
        }
    }

    @Override
    public void showResult(boolean isSuccess, File file) {
        if (isSuccess && file != null) {
            // Posted to the main looper, so the ringtone write and the toast run on the main
            // thread whichever thread reports the result.
            handler.post(new RingApplyRunnable(this, file.getName(), file.getAbsolutePath()));
        } else {
            // A failed download, or one with no file, still finishes and shows the failure toast.
            resultOk = false;
            handler.post(new RingFinishRunnable(this));
        }
    }

    @Override
    public void showProgress(float progress, long size) {
    }

    final void applyRing(String name, String path) {
        RingtoneSetter.getInstance().setContext(BaseApplication.getInstance());
        RingtoneSetter.getInstance().setRingtone(path);
        // Only rings with an id are reported. presenter is non-null here because startDownload
        // created it.
        if (!TextUtils.isEmpty(ringId)) {
            presenter.requestRingApply(ringId);
        }
        resultOk = true;
        finishRing();
    }

    final void finishRing() {
        // Status 3 lets the next reset clear the state.
        status = 3;
        pendingReset = true;
        Activity top = BaseApplication.getInstance().getTaskTop();
        // If the host page is not on top, the result waits in pendingResult. With no host page, it
        // shows at once.
        if (activity != null && top != activity) {
            pendingResult = true;
        } else {
            handlePendingResult();
        }
    }

    /** Shows the result of the last ring set and tells the pages which item is now the ring. */
    public void handlePendingResult() {
        // The toast shows for both outcomes; the event is posted only on success.
        QkToast.show(BaseApplication.getInstance(), resultOk ? "设置铃声成功" : "设置铃声失败，请重试");
        if (resultOk) {
            RingToastInfo info = new RingToastInfo("设置铃声成功", true, null);
            // The one ring id also fills songId and subjectId, so a listener matching any of the
            // three finds the item.
            info.ringId = ringId;
            info.songId = ringId;
            info.subjectId = ringId;
            info.source = source;
            info.isMusic = mvSource;
            EventBus.getDefault().post(info);
        }
    }

    public void onHide() {
        showing = false;
    }

    public void reset() {
        // A running download is never reset, because finishRing still needs its ringId and source.
        if (status == 2) {
            return;
        }
        if (waitingPermission) { // the ring waiting for the permission stays, and is set once it is granted
            refreshState();
            return;
        }
        // Full reset: the next setRing starts idle with no stored URLs or id.
        showing = false;
        pendingReset = false;
        waitingPermission = false;
        status = 0;
        videoUrl = null;
        audioUrl = null;
        ringId = null;
        source = null;
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void showEmptyView(String msg) {
    }

    @Override
    public void showNormalView() {
    }

    @Override
    public void showExceptionView(String msg) {
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }
}
