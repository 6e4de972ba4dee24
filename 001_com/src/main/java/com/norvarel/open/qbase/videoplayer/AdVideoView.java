/*
 * Implements the TrdPlayerView contract on top of a QkmPlayerView and adds a bottom bar with a
 * play/pause button, a seek bar and a time label. init, which overrides the base class, builds the
 * player first and the controls second. Player callbacks are forwarded to the registered
 * TrdPlayerViewEventListener and start or stop a once-per-second RxJava timer that moves the seek
 * bar. startPlayback and stopPlayback share lastPosition, so playback picks up where it stopped.
 * recycle destroys the player and nulls it, after which the overridden player methods skip the
 * player.
 */
package com.norvarel.open.qbase.videoplayer;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class AdVideoView extends TrdPlayerView {

    QkmPlayerView playerView;
    LinearLayout bottomContainer;
    ImageView actionButton;
    SeekBar progressBar;
    TextView timeText;
    /**
     * Only setTrdPlayerViewEventListener assigns this, and it ignores null, so passing null leaves
     * the current listener in place. Every callback checks for null because a listener may never
     * have been set.
     */
    TrdPlayerViewEventListener eventListener;
    private String videoPath;
    /**
     * Position saved by stopPlayback just before the reset, and passed as the last argument to
     * QkmPreload by the next startPlayback.
     */
    private long lastPosition = 0;
    /**
     * True while the user is dragging the seek bar, so the timer does not move the thumb out from
     * under the finger.
     */
    private boolean isTracking;
    private Disposable progressDisposable;
    /**
     * Read from QkmGetDuration on prepare and again on render start, then truncated to int because
     * SeekBar max and progress are ints. It sets the seek bar max and the right-hand side of the
     * time label.
     */
    private int duration;
    public static String TAG="AdVideoView";
    public AdVideoView(@NonNull Context context) {
        super(context);
    }

    public AdVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(@NonNull Context context) {
        // The order matters: initControls builds the bottom bar only when playerView is non-null,
        // so it must run after initPlayer.
        initPlayer(context);
        initControls(context);
    }

    //init player
    private void initPlayer(@NonNull Context ctx) {
        QkmPlayerDependent playerDependent = ServiceLocator.get(QkmPlayerDependent.class);
        // The player dependency from ServiceLocator is initialised before the first QkmPlayerView
        // is created.
        playerDependent.init();

        playerView = new QkmPlayerView(ctx);
        playerView.QkmSetVerion(15).QkmEnableMediaCodec(false).QkmSetAspectRatio(IQkmPlayer.AspectRatio.AR_ASPECT_FILL_PARENT)
                .QkmSetLoop(false).QkmSetLogLevel(App.isDebug() ? 3 : 88)
                .QkmSetVolume(50.0F).QkmInitPlayer("cpc");
        playerView.QkmSetExtraInfo("cpc");
        playerView.setOnErrorListener(new IQkmPlayer.OnErrorListener() {
            @Override
            public void onError(int errCode) {
                if (eventListener != null) {
                    // The error code is passed on as a decimal string with an empty Bundle. For
                    // example, errCode -1 becomes "-1".
                    eventListener.onErrorPlayback(AdVideoView.this, String.valueOf(errCode), new Bundle());
                }
            }
        });
        playerView.setOnRenderClickListener(new IQkmPlayer.OnRenderClickListener() {
            @Override
            public void onRenderClick() {

            }
        });

        playerView.setOnInfoListener(new IQkmPlayer.OnInfoListener() {
            @Override
            public void onInfo(int msg) {
                Logger.debug(TAG,"onInfo: " + msg);
            }

            @Override
            public void onPrepared() {
                Logger.debug(TAG,"onPrepared: ");
                if (eventListener != null) {
                    eventListener.onMediaRenderingStop(AdVideoView.this, new Bundle());
                }
                // The duration is fetched here so the seek bar is scaled before any progress tick
                // arrives. onRenderStart refreshes it in case the value changed once frames
                // appear.
                duration = (int) playerView.QkmGetDuration();
                if (progressBar != null) {
                    progressBar.setMax(duration);
                }
            }

            @Override
            public void onRenderStart() {
                Logger.debug(TAG,"onRenderStart: ");
                if (eventListener != null) {
                    eventListener.onMediaRenderingStart(AdVideoView.this, new Bundle());
                }
                duration = (int) playerView.QkmGetDuration();
                if (progressBar != null) {
                    progressBar.setMax(duration);
                    // The progress timer starts only on render start, not on prepare, and only
                    // when the controls exist.
                    startProgressTimer();
                }
            }

            @Override
            public void onBufferingStart(int msg) {
                Logger.debug(TAG,"onBufferingStart: " + msg);
            }

            @Override
            public void onBufferingEnd(int msg) {
                Logger.debug(TAG,"onBufferingEnd: " + msg);
            }

            @Override
            public void onSeekStart(int msg) {
                Logger.debug(TAG,"onSeekStart: " + msg);
                // Seeking stops the timer so stale positions do not move the thumb.
                // onSeekLoadComplete restarts it once the seek has loaded.
                stopProgressTimer();
            }

            @Override
            public void onSeekLoadComplete(int msg) {
                startProgressTimer();
                Logger.debug(TAG,"onSeekLoadComplete: " + msg);
            }

            @Override
            public void onBufferingUpdate(int msg) {
                Logger.debug(TAG,"onBufferingUpdate: " + msg);
                if(progressBar!=null){
                    progressBar.setSecondaryProgress(msg);
                }
            }

            @Override
            public void onCompletion(boolean isUserComplete, int msg) {
                Logger.debug(TAG,"onCompletion: " + isUserComplete + "," + msg);
                if (eventListener != null) {
                    eventListener.onCompletePlayback(AdVideoView.this, new Bundle());
                }
                // The timer stops before the thumb is forced to the max, so the bar shows full
                // even if the last tick fell short of the end and no later tick can pull it back.
                stopProgressTimer();
                if (progressBar != null) {
                    progressBar.setProgress(progressBar.getMax());
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
                Logger.debug(TAG,"onVideoSizeChanged: width=" + width + ",height=" + height + ",sarNum=" + sarNum + ",sarDen=" + sarDen);
            }

            @Override
            public void onReportPlayData(QkmPlayData playData) {
                Logger.debug(TAG,"onReportPlayData: " + playData.toString());
            }

            @Override
            public void onReplay(boolean isReplay) {
                Logger.debug(TAG,"onReplay: " + isReplay);
            }
        });
        // Added first, so the bottom bar that initControls adds later is drawn on top of the
        // video.
        addView(playerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        playerView.setFocusable(false);
    }

    //init controls
    private void initControls(@NonNull Context ctx) {
        if (playerView != null) {
            // Inflated with a null root, so the layout's own root parameters are dropped and
            // replaced by the bottom-gravity parameters set below.
            bottomContainer = (LinearLayout) LayoutInflater.from(ctx).inflate(R.Layout.layout_advideo_view_bottom_container, null);
            actionButton = bottomContainer.findViewById(R.Id.btn_action);
            progressBar = bottomContainer.findViewById(R.Id.sb_progress);
            timeText = bottomContainer.findViewById(R.Id.tv_time);
            actionButton.setOnClickListener(this::onActionClick);
            progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Runs for timer ticks as well as for drags, so the label follows playback
                    // too. Both sides come from TimeUtil.formatTime, using progress and the cached
                    // duration in the same units.
                    String timeStr = String.format("%s/%s", TimeUtil.formatTime(progress), TimeUtil.formatTime(duration));
                    timeText.setText(timeStr);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    isTracking = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    isTracking = false;
                    // The seek happens once, on release, rather than at every drag step. Clearing
                    // isTracking first lets the timer update the bar again.
                    playerView.QkmSeekTo(seekBar.getProgress());
                }
            });

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            bottomContainer.setLayoutParams(layoutParams);
            addView(bottomContainer);
            // Hidden until toggleProgressController(true) shows it.
            bottomContainer.setVisibility(GONE);
        }
    }

    private void onActionClick(View v) {

        // The button's selected state marks the paused state: it is selected after pausing and
        // cleared after starting.
        if (playerView.QkmIsPlaying()) {
            playerView.QkmPause();
            actionButton.setSelected(true);
        } else {
            playerView.QkmStart();
            actionButton.setSelected(false);
        }
    }

    @Override
    public void startPlayback() {
        if (playerView != null && !TextUtils.isEmpty(videoPath)) {
            // Preloads from the saved position, then starts. When the path is empty or the player
            // is gone, nothing starts, but the listener below still receives onStartsPlayback.
            playerView.QkmPreload(videoPath, 0, lastPosition);
            playerView.QkmStart();
        }

        if (eventListener != null) {
            eventListener.onStartsPlayback(this, new Bundle());
        }
    }

    @Override
    public void stopPlayback() {
        if (playerView != null) {
            // The position is captured before QkmReset so that the next startPlayback can hand it
            // back to the player.
            lastPosition = playerView.QkmGetCurrentPos();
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

    @Override
    public void recycle() {
        if (playerView != null) {
            // After this the field is null, so every later guarded call skips the player and
            // startPlayback no longer preloads.
            playerView.QkmDestroy();
            playerView = null;
        }
    }

    @Override
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public void setTrdPlayerViewEventListener(TrdPlayerViewEventListener l) {
        if (l != null) {
            eventListener = l;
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
        return playerView != null ? playerView.QkmGetDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return playerView != null ? playerView.QkmGetCurrentPos() : 0;
    }

    @Override
    public boolean toggleProgressController(boolean show) {
        if (bottomContainer != null) {
            if (show) {
                bottomContainer.setVisibility(VISIBLE);
            } else {
                bottomContainer.setVisibility(GONE);
            }
        }
        // Always returns true, even when the bottom bar does not exist and nothing changed.
        return true;
    }

    @Override
    public Object evaluateCommand(String command, Object... objects) {
        // Empty or unknown commands, and any command while the player is null, return null. Only
        // the three getter commands can produce a value.
        if (TextUtils.isEmpty(command)) {
            return null;
        }
        Object result = null;
        if ("QKM_SET_AUTO_AUDIO_FOCUS".equals(command)) {
            if (null != playerView) {
                if (objects != null && objects.length > 0) {
                    // Only a Boolean first argument is accepted. For example,
                    // evaluateCommand("QKM_SET_AUTO_AUDIO_FOCUS", true) applies it, while the
                    // String "true" is logged as an error and ignored.
                    if (objects[0] != null && objects[0] instanceof Boolean) {
                        playerView.QkmSetAutoAudioFocus((Boolean) objects[0]);
                    } else {
                        Logger.error(TAG, "QKM_SET_AUTO_AUDIO_FOCUS  error,the first bit of the array is not boolean");
                    }
                } else {
                    Logger.error(TAG, "QKM_SET_AUTO_AUDIO_FOCUS  error,the array is null");
                }
            }
        } else if ("QKM_GET_IS_AUTO_AUDIO_FOCUS".equals(command)) {
            if (null != playerView) {
                result = playerView.QkmGetIsAutoAudioFocus();
            }
        } else if ("QKM_REQUEST_AUDIO_FOCUS".equals(command)) {
            if (null != playerView) {
                playerView.QkmRequestAudioFocus();
            }
        } else if ("QKM_RELEASE_AUDIO_FOCUS".equals(command)) {
            if (null != playerView) {
                playerView.QkmReleaseAudioFocus();
            }
        } else if ("QKM_MUTE".equals(command)) {
            if (null != playerView) {
                playerView.QkmMute();
            }
        } else if ("QKM_UNMUTE".equals(command)) {
            if (null != playerView) {
                playerView.QkmUnMute();
            }
        } else if ("QkmSetVerion".equals(command)) {
            if (null != playerView) {
                if (objects != null && objects.length > 0) {
                    if (objects[0] != null && objects[0] instanceof Integer) {
                        // the passed version is not applied; version 15 is always used
                        playerView.QkmSetVerion(15);
                    } else {
                        Logger.error(TAG, "QkmSetVerion  error,the first bit of the array is not Integer");
                    }
                } else {
                    Logger.error(TAG, "QkmSetVerion  error,the array is null");
                }
            }
        } else if ("QKM_GET_PLAY_DATA".equals(command)) {
            if (null != playerView) {
                result = playerView.getPlayDat();
            }
        } else if ("QKM_GET_SDK_REPORT".equals(command)) {
            if (null != playerView) {
                result = playerView.QkmGetSdkReport();
            }
        }
        return result;
    }

    private void startProgressTimer() {
        if (progressBar != null) {
            // Any earlier subscription is disposed first, so only one timer updates the bar at a
            // time.
            stopProgressTimer();
            // Ticks start at once and repeat every second. onBackpressureDrop discards ticks the
            // downstream has not requested instead of queueing them. The position is read on the
            // interval's own scheduler, and only the UI update moves to the main thread.
            progressDisposable = Flowable.interval(0, 1000L, TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .map(tick -> (int) playerView.QkmGetCurrentPos())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            position -> {
                                if (!isTracking) {
                                    progressBar.setProgress(position);
                                }
                            },
                            Throwable::printStackTrace,
                            () -> {
                            },
                            subscription -> subscription.request(Long.MAX_VALUE));
        }
    }

    private void stopProgressTimer() {
        // Disposing leaves the field set, and the isDisposed check means this can be called
        // repeatedly, before or after any timer has started.
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
        }
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        // The timer is also stopped here, besides on seek start and on completion, so a dropped
        // drawing cache ends the periodic reads of the player position.
        stopProgressTimer();
    }
}
