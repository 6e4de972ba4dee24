/*
 * Wraps a player view as a TrdPlayerView ad video surface, adding a bottom control bar made of a
 * play/pause button, a seek bar and a time label. init builds the player first and then the bar,
 * and the bar is skipped if no player exists. Player callbacks pass lifecycle events to the
 * registered event listener, and they start or stop an RxJava timer that samples the current
 * position once a second and writes it to the seek bar on the main thread. While the user drags
 * the bar, the tracking flag keeps timer samples from overwriting the drag, and the seek is
 * applied when the drag ends. stopPlayback saves the position so that the next startPlayback
 * preloads from it.
 */
package com.fenlano.bumblebee.common.ad;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvenor.advlib.trdparty.components.TrdPlayerView;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.open.qbase.R;
import com.norvarel.open.qbase.player.QkmPlayerDependent;
import com.norvarel.open.qbase.videoplayer.util.TimeUtil;
import com.norvarel.platform.log.Logger;
import com.cydarex.media.player.QkmPlayData;
import com.cydarex.media.player.QkmPlayerView;
import com.cydarex.media.player.utils.IQkmPlayer;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscription;

public class AdVideoView extends TrdPlayerView {
    public static String TAG = "AdVideoView";
    private String videoPath;
    QkmPlayerView playerView;
    LinearLayout bottomContainer;
    ImageView actionButton;
    SeekBar progressBar;
    TextView timeText;
    private Disposable progressDisposable;
    /**
     * Resume offset saved by stopPlayback and passed to QkmPreload by the next startPlayback; it
     * starts at 0, so the first play begins at the start.
     */
    private long position = 0;
    /**
     * Length read from the player at prepare and at render start, narrowed from long to int; it
     * sets the seek bar maximum and the right half of the time label.
     */
    private int duration;
    /**
     * Receives playback events and stays null until a non-null listener is set, so each callback
     * checks it before use.
     */
    TrdPlayerView.TrdPlayerViewEventListener eventListener;
    /**
     * True while the user's finger is on the seek bar, so updateProgress leaves the bar alone
     * during a drag.
     */
    private boolean tracking;

    public AdVideoView(@NonNull Context context) {
        super(context);
    }

    public AdVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Order matters here: initBottomBar returns early unless initPlayer has already created
     * playerView.
     */
    @Override
    protected void init(@NonNull Context context) {
        initPlayer(context);
        initBottomBar(context);
    }

    private void initPlayer(@NonNull Context context) {
        // The player dependency service is initialized before the player view is constructed.
        ServiceLocator.getService(QkmPlayerDependent.class).init();
        playerView = new QkmPlayerView(context);
        // Configures the player in one builder chain: media codec off, fill-parent aspect, no
        // looping, volume 50, and a log level chosen by whether the app is a debug build.
        playerView.QkmSetVerion(15)
                .QkmEnableMediaCodec(false)
                .QkmSetAspectRatio(IQkmPlayer.AspectRatio.AR_ASPECT_FILL_PARENT)
                .QkmSetLoop(false)
                .QkmSetLogLevel(App.isDebug() ? 3 : 88)
                .QkmSetVolume(50.0F)
                .QkmInitPlayer("cpc");
        playerView.QkmSetExtraInfo("cpc");
        // Error codes go to the listener as strings, so code 5 arrives as "5", along with an empty
        // Bundle.
        playerView.setOnErrorListener(new IQkmPlayer.OnErrorListener() {
            @Override
            public void onError(int what) {
                if (eventListener != null) {
                    eventListener.onErrorPlayback(AdVideoView.this, "" + what, new Bundle());
                }
            }
        });
        // Render clicks are consumed and do nothing.
        playerView.setOnRenderClickListener(new IQkmPlayer.OnRenderClickListener() {
            @Override
            public void onRenderClick() {
            }
        });
        playerView.setOnInfoListener(new IQkmPlayer.OnInfoListener() {
            @Override
            public void onInfo(int event) {
                Logger.debug(TAG, "onInfo: " + event);

            }

            @Override
            public void onPrepared() {
                Logger.debug(TAG, "onPrepared: ");
                if (eventListener != null) {
                    eventListener.onMediaRenderingStop(AdVideoView.this, new Bundle());
                }
                // Duration is read here and again in onRenderStart, so the bar maximum is set
                // whichever callback comes first.
                duration = (int) playerView.QkmGetDuration();
                if (progressBar != null) {
                    progressBar.setMax(duration);
                }
            }

            @Override
            public void onRenderStart() {
                Logger.debug(TAG, "onRenderStart: ");
                if (eventListener != null) {
                    eventListener.onMediaRenderingStart(AdVideoView.this, new Bundle());
                }
                duration = (int) playerView.QkmGetDuration();
                // The progress timer starts only once rendering begins, and only when the bar
                // exists.
                if (progressBar != null) {
                    progressBar.setMax(duration);
                    // 启动定时任务，更新进度
                    startProgressTimer();
                }
            }

            @Override
            public void onBufferingStart(int what) {
                Logger.debug(TAG, "onBufferingStart: " + what);
            }

            @Override
            public void onBufferingEnd(int bufferStatus) {
                Logger.debug(TAG, "onBufferingEnd: " + bufferStatus);
            }

            // Sampling stops while a seek is in progress and restarts in onSeekLoadComplete, so a
            // position read mid-seek cannot move the bar.
            @Override
            public void onSeekStart(int seek) {
                Logger.debug(TAG, "onSeekStart: " + seek);
                stopProgressTimer();
            }

            @Override
            public void onSeekLoadComplete(int seek) {
                startProgressTimer();
                Logger.debug(TAG, "onSeekLoadComplete: " + seek);
            }

            @Override
            public void onBufferingUpdate(int i) {
                Logger.debug(TAG, "onBufferingUpdate: " + i);
                if (progressBar != null) {
                    progressBar.setSecondaryProgress(i);
                }
            }

            // On completion the timer stops and the bar is set to its maximum, because the last
            // once-a-second sample can fall short of the end.
            @Override
            public void onCompletion(boolean looping, int completeStatus) {
                Logger.debug(TAG, "onCompletion: " + looping + "," + completeStatus);
                if (eventListener != null) {
                    eventListener.onCompletePlayback(AdVideoView.this, new Bundle());
                }
                stopProgressTimer();
                if (progressBar != null) {
                    progressBar.setProgress(progressBar.getMax());
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int widthVisible, int heightVisible) {
                Logger.debug(TAG, "onVideoSizeChanged: height=" + width + ",height=" + height + ",i2=" + widthVisible
                        + ",i3=" + heightVisible);
            }

            @Override
            public void onReportPlayData(QkmPlayData qkmPlayData) {
                Logger.debug(TAG, "onReportPlayData: " + qkmPlayData.toString());
            }

            @Override
            public void onReplay(boolean b) {
                Logger.debug(TAG, "onReplay: " + b);
            }
        });

        // The player fills the frame and is added before the bottom bar, so the bar is drawn on
        // top of it.
        addView(playerView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        playerView.setFocusable(false);
    }

    private void initBottomBar(@NonNull Context context) {
        if (playerView == null) {
            return;
        }
        // The bar is inflated with no parent, so its layout params are set by hand below.
        bottomContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.Layout.layout_advideo_view_bottom_container, null);
        actionButton = (ImageView) bottomContainer.findViewById(R.Id.btn_action);
        progressBar = (SeekBar) bottomContainer.findViewById(R.Id.sb_progress);
        timeText = (TextView) bottomContainer.findViewById(R.Id.tv_time);
        actionButton.setOnClickListener(this::togglePlayPause);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for both user drags and timer updates, so the label always shows
                // progress/duration through TimeUtil.formatTime.
                String time = String.format("%s/%s", TimeUtil.formatTime(progress), TimeUtil.formatTime(duration));
                timeText.setText(time);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            // The seek is deferred until the finger lifts, so dragging only updates the label;
            // onSeekStart and onSeekLoadComplete then stop and restart the timer.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                playerView.QkmSeekTo(seekBar.getProgress());
            }
        });
        // The bar is full width and pinned to the bottom, and it stays hidden until
        // toggleProgressController(true).
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        bottomContainer.setLayoutParams(layoutParams);
        addView(bottomContainer);

        bottomContainer.setVisibility(View.GONE);
    }

    /**
     * The button's selected state means paused: it is set after pausing and cleared after
     * starting.
     */
    final void togglePlayPause(View view) {
        if (playerView.QkmIsPlaying()) {
            playerView.QkmPause();
            actionButton.setSelected(true);
        } else {
            playerView.QkmStart();
            actionButton.setSelected(false);
        }
    }

    /**
     * Preloads from the saved position and starts only when a player and a non-empty path both
     * exist; the listener gets the start event in either case.
     */
    @Override
    public void startPlayback() {
        if (playerView != null && !TextUtils.isEmpty(videoPath)) {
            playerView.QkmPreload(videoPath, 0, position);
            playerView.QkmStart();
        }
        if (eventListener != null) {
            eventListener.onStartsPlayback(this, new Bundle());
        }

    }

    /**
     * Saves the current position before the reset, so that a later startPlayback resumes from
     * there.
     */
    @Override
    public void stopPlayback() {
        if (playerView != null) {
            position = playerView.QkmGetCurrentPos();
            playerView.QkmReset();
        }
        if (eventListener != null) {
            eventListener.onStopPlayback(this, new Bundle());
        }
    }

    @Override
    public void setVolume(int volume) {
        if (playerView != null) {
            playerView.QkmSetVolume(volume);
        }
    }

    @Override
    public void seekTo(long position) {
        if (playerView != null) {
            playerView.QkmSeekTo(position);
        }
    }

    /**
     * Once playerView is null, the null-guarded methods do nothing, and isPlaying, getDuration and
     * getCurrentPosition return false or 0.
     */
    @Override
    public void recycle() {
        if (playerView != null) {
            playerView.QkmDestroy();
            playerView = null;
        }
    }

    @Override
    public void setVideoPath(String path) {
        this.videoPath = path;
    }

    /**
     * A null listener is ignored instead of clearing the one already set.
     */
    @Override
    public void setTrdPlayerViewEventListener(TrdPlayerView.TrdPlayerViewEventListener eventListener) {
        if (eventListener != null) {
            this.eventListener = eventListener;
        }
    }

    @Override
    public void pause() {
        if (playerView != null) {
            playerView.QkmPause();
        }
    }

    @Override
    public void resume() {
        if (playerView != null) {
            playerView.QkmResume();
        }
    }

    @Override
    public boolean isPlaying() {
        return playerView != null && playerView.QkmIsPlaying();
    }

    @Override
    public long getDuration() {
        if (playerView != null) {
            return playerView.QkmGetDuration();
        }
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (playerView != null) {
            return playerView.QkmGetCurrentPos();
        }
        return 0;
    }

    /**
     * Returns true even when the bar was never built.
     */
    @Override
    public boolean toggleProgressController(boolean show) {
        if (bottomContainer != null) {
            if (show) {
                bottomContainer.setVisibility(View.VISIBLE);
            } else {
                bottomContainer.setVisibility(View.GONE);
            }
        }
        return true;
    }

    /**
     * Maps string commands to player calls. The getter commands return the player's value; every
     * other path, including an empty command, an unknown command or a missing player, returns
     * null. Bad arguments are logged, not thrown.
     */
    @Override
    public Object evaluateCommand(String cmd, Object... data) {
        if (TextUtils.isEmpty(cmd)) {
            return null;
        }
        if("QKM_SET_AUTO_AUDIO_FOCUS".equals(cmd)){
            if(playerView != null) {
                // data[0] must be a Boolean; anything else, or an empty or null array, is logged
                // as an error and the call is skipped.
                if (data != null && data.length > 0) {
                    if (data[0] != null && data[0] instanceof Boolean) {
                        playerView.QkmSetAutoAudioFocus((Boolean) data[0]);
                    } else {
                        Logger.error(TAG, "QKM_SET_AUTO_AUDIO_FOCUS  error,the first bit of the array is not boolean");
                    }
                } else {
                    Logger.error(TAG, "QKM_SET_AUTO_AUDIO_FOCUS  error,the array is null");
                }
            }
        }else if("QKM_GET_IS_AUTO_AUDIO_FOCUS".equals(cmd)){
            if(playerView != null) {
                return playerView.QkmGetIsAutoAudioFocus();
            }
        }else if("QKM_REQUEST_AUDIO_FOCUS".equals(cmd)){
            if(playerView != null) {
                playerView.QkmRequestAudioFocus();
            }
        }else if("QKM_RELEASE_AUDIO_FOCUS".equals(cmd)){
            if(playerView != null) {
                playerView.QkmReleaseAudioFocus();
            }
        }else if("QKM_MUTE".equals(cmd)){
            if(playerView != null) {
                playerView.QkmMute();
            }
        }else if("QKM_UNMUTE".equals(cmd)){
            if(playerView != null) {
                playerView.QkmUnMute();
            }
        }else if("QkmSetVerion".equals(cmd)){
            if(playerView != null){
                // data[0] must be an Integer for the call to run; the call itself passes 15, the
                // same value used in initPlayer.
                if (data != null && data.length > 0) {
                    if (data[0] != null && data[0] instanceof Integer) {
                        playerView.QkmSetVerion(15);
                    } else {
                        Logger.error(TAG, "QkmSetVerion  error,the first bit of the array is not Integer");
                    }
                } else {
                    Logger.error(TAG, "QkmSetVerion  error,the array is null");
                }
            }
        }else if("QKM_GET_PLAY_DATA".equals(cmd)){
            if(playerView != null) {
                return playerView.getPlayDat();
            }
        }else if("QKM_GET_SDK_REPORT".equals(cmd)){
            if(playerView != null) {
                return playerView.QkmGetSdkReport();
            }
        }
        return null;
    }

    /*
     * 定时更新播放进度
     */
    private void startProgressTimer() {
        // Without a bar there is nothing to update, so no timer is created.
        if (progressBar == null) {
            return;
        }
        // Any running timer is disposed first, so repeated starts never leave two timers running.
        stopProgressTimer();
        // Ticks at once and then every second. Ticks that arrive while downstream is busy are
        // dropped, the position is read on the interval's computation scheduler, and the bar is
        // updated on the main thread.
        progressDisposable = Flowable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .map(this::queryPosition)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateProgress, Throwable::printStackTrace, AdVideoView::emptyAction,
                        AdVideoView::requestUnbounded);

    }

    /**
     * Runs off the main thread on each tick; the tick count is ignored and the player position is
     * narrowed to int.
     */
    final Integer queryPosition(Long it) throws Exception {
        return (int) playerView.QkmGetCurrentPos();
    }

    /**
     * Skips the update while the user drags, so the thumb follows the finger.
     */
    final void updateProgress(Integer position) throws Exception {
        if (!tracking) {
            this.progressBar.setProgress(position);
        }
    }

    static final void emptyAction() throws Exception {
    }

    /**
     * Requests without limit; together with onBackpressureDrop, this keeps the interval emitting.
     */
    static final void requestUnbounded(Subscription subscription) throws Exception {
        subscription.request(Long.MAX_VALUE);
    }

    /**
     * Does nothing when no timer was started or the timer is already disposed.
     */
    private void stopProgressTimer() {
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
        }
    }

    /**
     * The progress timer is stopped together with drawing-cache teardown.
     */
    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        stopProgressTimer();
    }
}
