/*
 * Inflates and drives the control overlay of one short video: a pause icon, a buffering bar, a
 * play progress bar and a touch layer that tells single taps from double taps. inflateViews must
 * run first, because the methods that touch views dereference the fields it fills, and only
 * enablePlayback checks for null. Player events switch the buffering and progress bars on and off,
 * and setPlayProgress turns milliseconds into a percentage. shouldBlockPlay gates playback on the
 * network and the playable flag, showing a toast when offline. Double taps go to the
 * ControlPanelCallback when one is set.
 */
package com.norvarel.feed.video.compatibleApi.player;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.detail.b.DoubleClickListener;
import com.norvarel.feed.video.detail.widgets.ClipProgressBar;
import com.norvarel.feed.video.detail.widgets.DoubleClickGuideView;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.platform.log.Logger;
import com.norvarel.qkui.toast.QkToast;
import com.lechuan.midunovel.ui.ToastUtils;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class VideoControlPanel {

    private Context context;
    private ViewGroup parentView;
    private ViewGroup extraContainer;

    private ImageView pauseIcon;
    private ClipProgressBar bufferBar;
    private ProgressBar progressBar;
    private RelativeLayout touchLayer;
    private ViewGroup controlContainer;

    /**
     * Cleared by disablePlayback and set by enablePlayback; while it is false, shouldBlockPlay
     * returns true.
     */
    boolean playable = true;

    private ControlPanelCallback callback;

    /**
     * parentView is annotated nullable, but inflateViews calls findViewById on it, so it must be
     * non-null before that call.
     */
    public VideoControlPanel(@NonNull Context context, @Nullable ViewGroup parentView) {
        this.context = context;
        this.parentView = parentView;
    }

    public void inflateViews() {
        MethodBeat.i(4060);
        LayoutInflater.from(context).inflate(R.layout.feed_short_video_control, parentView, true);
        pauseIcon = (ImageView) parentView.findViewById(R.id.imv_pause);
        touchLayer = (RelativeLayout) parentView.findViewById(R.id.fl_control_panel_container);
        controlContainer = (ViewGroup) parentView.findViewById(R.id.fl_control_panel_container);
        bufferBar = (ClipProgressBar) parentView.findViewById(R.id.buffer_bar);
        progressBar = (ProgressBar) parentView.findViewById(R.id.progress_bar);
        MethodBeat.o(4060);
    }

    public void setCallback(ControlPanelCallback callback) {
        this.callback = callback;
    }

    /**
     * The same clickListener serves the touch layer's single tap and the pause icon's click, so
     * both paths run the same host action.
     */
    public void setPanelClickListener(View.OnClickListener clickListener) {
        MethodBeat.i(4061);
        touchLayer.setOnTouchListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v, MotionEvent event) {
                MethodBeat.i(4055);
                clickListener.onClick(v);
                // Without autoplay, a single tap also shows the pause icon if it was gone; tapping
                // the icon runs the listener again and hides the icon.
                if (!FeedConfig.isAutoPlay()) {
                    if (pauseIcon.getVisibility() == View.GONE) {
                        pauseIcon.setVisibility(View.VISIBLE);
                    }
                }
                MethodBeat.o(4055);
            }

            @Override
            public void onDoubleClick(View v, MotionEvent event) {
                MethodBeat.i(4056);
                if (callback != null) {
                    callback.onDoubleClick();
                }
                MethodBeat.o(4056);
            }
        });

        pauseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodBeat.i(4057);
                clickListener.onClick(v);
                pauseIcon.setVisibility(View.GONE);
                MethodBeat.o(4057);
            }
        });
        MethodBeat.o(4061);
    }

    /**
     * Each call adds a new guide view to the touch layer. Any tap on it hides it, and a double tap
     * is also forwarded to the callback.
     */
    public void showDoubleClickGuide() {
        MethodBeat.i(4062);
        DoubleClickGuideView guideView = new DoubleClickGuideView(context);
        touchLayer.addView(guideView);
        guideView.setOnTouchListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v, MotionEvent event) {
                MethodBeat.i(4058);
                if (guideView != null)
                guideView.setVisibility(View.GONE);
                MethodBeat.o(4058);
            }

            @Override
            public void onDoubleClick(View v, MotionEvent event) {
                MethodBeat.i(4059);
                if (guideView != null)
                guideView.setVisibility(View.GONE);
                if (callback != null) {
                    callback.onDoubleClick();
                }
                MethodBeat.o(4059);
            }
        });
        MethodBeat.o(4062);
    }

    public void onPrepareStart(Uri uri) {
        MethodBeat.i(4063);
        Logger.debug("QkVideoView", "startPrepare");
        bufferBar.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        MethodBeat.o(4063);
    }

    /**
     * Hides the buffering bar and the pause icon. The progress bar is shown only when position
     * exceeds 5000, so 6000 shows it while 3000 leaves it gone as onPrepareStart set it.
     */
    public void onPlayStart(long position) {
        MethodBeat.i(4064);
        bufferBar.setVisibility(View.GONE);
        if (position > 5000) {
            progressBar.setVisibility(View.VISIBLE);
        }
        pauseIcon.setVisibility(View.GONE);
        MethodBeat.o(4064);
    }

    public void showBuffering(int progress) {
        MethodBeat.i(4065);
        bufferBar.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        MethodBeat.o(4065);
    }

    /**
     * Uses the same threshold as onPlayStart: a position over 5000 shows the progress bar once
     * buffering ends.
     */
    public void onBufferProgress(int progress, long position) {
        MethodBeat.i(4066);
        bufferBar.setVisibility(View.GONE);
        if (position > 5000) {
            progressBar.setVisibility(View.VISIBLE);
        }
        MethodBeat.o(4066);
    }

    public void hidePauseIcon() {
        MethodBeat.i(4067);
        pauseIcon.setVisibility(View.GONE);
        MethodBeat.o(4067);
    }

    /**
     * Only videos longer than 5000 ms get progress. Multiplying before dividing keeps precision:
     * 3000 of 12000 gives 100*3000/12000 = 25, whereas 3000/12000 first would give 0.
     */
    public void setPlayProgress(long currPosition, long duration) {
        MethodBeat.i(4068);
        if (duration > 5000) {
            long progress = 100 * currPosition / duration;
            progressBar.setProgress((int) progress);
        }
        MethodBeat.o(4068);
    }

    public void finishProgress() {
        MethodBeat.i(4069);
        // Sets the bar to 100 whatever the duration, without the 5000 ms threshold that
        // setPlayProgress applies.
        progressBar.setProgress(100);
        MethodBeat.o(4069);
    }

    public void disablePlayback() {
        playable = false;
    }

    /**
     * Restarts the buffering bar's timer if the bar is still visible; the null check lets this run
     * before inflateViews.
     */
    public void enablePlayback() {
        MethodBeat.i(4070);
        playable = true;
        if (bufferBar != null && bufferBar.getVisibility() == View.VISIBLE) {
            bufferBar.startTimer();
        }
        MethodBeat.o(4070);
    }

    /**
     * Returns true to block playback. Being offline is checked first and shows the network-error
     * toast chosen by flag; after that, a cleared playable flag blocks without a toast. Each
     * return path calls MethodBeat.o first.
     */
    public boolean shouldBlockPlay(Uri uri, String flag) {
        MethodBeat.i(4071);
        Logger.debug("QkVideoView", "startPrepare");
        if (!NetworkUtil.isNetworkConnected(context)) {
            if ("midu".equals(flag)) {
                ToastUtils.showToast(FeedConfig.getApplication(), context.getResources().getString(R.string.feed_net_error_text));
            } else {
                QkToast.show(FeedConfig.getApplication(), context.getResources().getString(R.string.feed_net_error_text));
            }
            MethodBeat.o(4071);
            return true;
        }
        if (!playable) {
            MethodBeat.o(4071);
            return true;
        }
        MethodBeat.o(4071);
        return false;
    }

    public boolean isNetworkUnavailable(Uri uri) {
        MethodBeat.i(4072);
        if (!NetworkUtil.isNetworkConnected(context)) {
            MethodBeat.o(4072);
            return true;
        }
        MethodBeat.o(4072);
        return false;
    }

    public ViewGroup getExtraContainer() {
        return extraContainer;
    }

    public void setExtraContainer(ViewGroup extraContainer) {
        this.extraContainer = extraContainer;
    }

    /**
     * Only flag shapes the result; this shows the same video-error toast as showErrorToast.
     */
    public void onErrorWithMessage(int what, String message, String flag) {
        MethodBeat.i(4073);
        showErrorToast(flag);
        MethodBeat.o(4073);
    }

    public void showErrorToast(String flag) {
        MethodBeat.i(4074);
        // "midu".equals(flag) is false for null, so a null flag, like any other value, falls
        // through to QkToast.
        if ("midu".equals(flag)) {
            ToastUtils.showToast(FeedConfig.getApplication(), context.getResources().getString(R.string.feed_video_error_msg));
        } else {
            QkToast.show(FeedConfig.getApplication(), context.getResources().getString(R.string.feed_video_error_msg));
        }
        MethodBeat.o(4074);
    }

    /**
     * Implemented by the host to act on double taps from either the touch layer or the guide view.
     */
    public interface ControlPanelCallback {
        void onDoubleClick();
    }
}
