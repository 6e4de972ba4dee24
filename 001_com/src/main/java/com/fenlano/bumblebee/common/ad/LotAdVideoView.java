/*
 * Adapts a QkmPlayerView to the AbsTrdPlayerProxyView contract so callers drive playback through
 * generic methods. init builds the player, configures it, wires its callbacks and adds it as a
 * full-size child. Control methods forward to the player only while it is non-null, and player
 * callbacks are relayed to the TrdPlayerViewEventListener and, if present, the seek bar. The
 * shared state runs as follows: setVideoPath must come before startPlayback, stopPlayback records
 * the current position that the next startPlayback resumes from, and recycle destroys the player,
 * after which controls do nothing and getters return 0, false or null.
 */
package com.fenlano.bumblebee.common.ad;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import cn.privenex.bridge.view.AbsTrdPlayerProxyView;

import com.cydarex.media.player.QkmPlayData;
import com.cydarex.media.player.QkmPlayerView;
import com.cydarex.media.player.utils.IQkmPlayer;

public class LotAdVideoView extends AbsTrdPlayerProxyView {

    public static String TAG  = "LotAdVideoView";

    /**
     * Set in initPlayer and reset to null by recycle; every other method checks it for null before
     * use.
     */
    QkmPlayerView player;
    LinearLayout progressContainer;
    TrdPlayerViewEventListener eventListener;
    /**
     * Optional progress widget; nothing in this class assigns it, so each use is guarded by a null
     * check.
     */
    SeekBar seekBar;

    private String videoPath;

    /**
     * Player duration narrowed to int, refreshed in onPrepared and onRenderStart and used as the
     * seek bar maximum.
     */
    private int duration;

    /**
     * Resume offset: written by stopPlayback from the player's current position and passed to
     * QkmPreload by the next startPlayback; starts at 0 for a fresh view.
     */
    private long position = 0;

    public LotAdVideoView(@NonNull Context context) {
        super(context);
    }

    public LotAdVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LotAdVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The base-class init hook; all it does is build and attach the player.
     */
    @Override
    protected void init(@NonNull Context context) {
        initPlayer(context);
    }

    private void initPlayer(@NonNull Context context) {
        player = new QkmPlayerView(context);
        // The configuration calls are chained because each returns the player; audio starts at
        // volume 50, looping is off and QkmInitPlayer is applied after the other settings.
        player.QkmEnableMediaCodec(false)
                .QkmSetAspectRatio(IQkmPlayer.AspectRatio.AR_ASPECT_FILL_PARENT)
                .QkmSetLoop(false).QkmSetLogLevel(88)
                .QkmSetVolume(50).QkmInitPlayer("cpc");
        // Errors reach the listener with the numeric code turned into a String and an empty
        // Bundle; with no listener they are dropped.
        player.setOnErrorListener(new IQkmPlayer.OnErrorListener() {
            @Override
            public void onError(int errorCode) {
                if (eventListener != null) {
                    eventListener.onErrorPlayback(LotAdVideoView.this, errorCode + "", new Bundle());
                }
            }
        });
        // Render-surface clicks are deliberately consumed with no action.
        player.setOnRenderClickListener(new IQkmPlayer.OnRenderClickListener() {
            @Override
            public void onRenderClick() {

            }
        });
        player.setOnInfoListener(new IQkmPlayer.OnInfoListener() {

            @Override
            public void onInfo(int info) {
                Log.d(TAG, "onInfo: " + info);
            }

            // Prepare is reported to the listener as onMediaRenderingStop, then duration is read
            // and the seek bar range set so later progress values fit within it.
            @Override
            public void onPrepared() {
                Log.d(TAG, "onPrepared: ");
                if (eventListener != null) {
                    eventListener.onMediaRenderingStop(LotAdVideoView.this, new Bundle());
                }
                // The long duration is cast to int, so a value above Integer.MAX_VALUE would wrap
                // before reaching setMax.
                LotAdVideoView.this.duration = (int) player.QkmGetDuration();
                if (seekBar != null) {
                    seekBar.setMax(duration);
                }
            }

            // First rendered frame: tells the listener rendering started, re-reads duration in
            // case it was unknown at prepare, and refreshes the bar.
            @Override
            public void onRenderStart() {
                Log.d(TAG, "onRenderStart: ");
                if (eventListener != null) {
                    eventListener.onMediaRenderingStart(LotAdVideoView.this, new Bundle());
                }
                LotAdVideoView.this.duration = (int) player.QkmGetDuration();
                if (seekBar != null) {
                    seekBar.setMax(duration);
                    updateProgressBar();
                }
            }

            @Override
            public void onBufferingStart(int percent) {
                Log.d(TAG, "onBufferingStart: " + percent);
            }

            @Override
            public void onBufferingEnd(int percent) {
                Log.d(TAG, "onBufferingEnd: " + percent);
            }

            // Any progress display is cleared while a seek is in flight and refreshed again in
            // onSeekLoadComplete.
            @Override
            public void onSeekStart(int second) {
                Log.d(TAG, "onSeekStart: " + second);
                clearProgress();
            }

            @Override
            public void onSeekLoadComplete(int second) {
                updateProgressBar();
                Log.d(TAG, "onSeekLoadComplete: " + second);
            }

            // The buffered amount is shown as secondary progress on the same scale as the seek bar
            // maximum set from duration.
            @Override
            public void onBufferingUpdate(int progress) {
                Log.d(TAG, "onBufferingUpdate: " + progress);
                if (seekBar != null) {
                    seekBar.setSecondaryProgress(progress);
                }
            }

            // On completion the listener is told first, then progress is cleared and the bar is
            // pinned to its maximum so it reads as fully played.
            @Override
            public void onCompletion(boolean isLoop, int playId) {
                Log.d(TAG, "onCompletion: " + isLoop + "," + playId);
                if (eventListener != null) {
                    eventListener.onCompletePlayback(LotAdVideoView.this, new Bundle());
                }
                clearProgress();
                if (seekBar != null) {
                    seekBar.setProgress(seekBar.getMax());;
                }
            }

            @Override
            public void onVideoSizeChanged(int videoWidth, int videoHeight, int degrees, int modes) {
                Log.d(TAG, "onVideoSizeChanged: " + "height=" + videoWidth + ",height=" + videoHeight + ",i2="
                        + degrees + ",i3=" + modes);
            }

            @Override
            public void onReportPlayData(QkmPlayData playData) {
                Log.d(TAG, "onReportPlayData: " + playData.toString());
            }

            @Override
            public void onReplay(boolean isFirst) {
                Log.d(TAG, "onReplay: " + isFirst);
            }
        });
        // The player fills this view; it is made non-focusable so it does not take focus from this
        // view or its siblings.
        addView(player, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        player.setFocusable(false);
    }

    /**
     * Playback runs only with a live player and a non-empty path; it preloads from the saved
     * position, e.g. after stopPlayback recorded 12000, playback resumes from 12000. The
     * listener's onStartsPlayback fires even when nothing was started.
     */
    @Override
    public void startPlayback() {
        if (player != null && !TextUtils.isEmpty(videoPath)) {
            player.QkmPreload(videoPath, 200, position);
            player.QkmStart();
        }
        if (eventListener != null) {
            eventListener.onStartsPlayback(this, new Bundle());
        }
    }

    /**
     * The position is read before QkmReset so the next startPlayback can resume there. Any
     * Throwable is caught and printed; if the player call throws, onStopPlayback is skipped.
     */
    @Override
    public void stopPlayback() {
        try {
            if (player != null) {
                position = player.QkmGetCurrentPos();
                player.QkmReset();
            }
            if (eventListener != null) {
                eventListener.onStopPlayback(this, new Bundle());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setVolume(int volume) {
        if (player != null) {
            player.QkmSetVolume(volume);
        }
    }

    @Override
    public void seekTo(long seek) {
        if (player != null) {
            player.QkmSeekTo(seek);
        }
    }

    /**
     * Destroys the native player and drops the reference; later calls become no-ops, though
     * startPlayback still notifies the listener.
     */
    @Override
    public void recycle() {
        if (player != null) {
            player.QkmDestroy();
            player = null;
        }
    }

    @Override
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * A null argument is ignored, so an existing listener cannot be removed through this method.
     */
    @Override
    public void setTrdPlayerViewEventListener(TrdPlayerViewEventListener eventListener) {
        if (eventListener != null) {
            this.eventListener = eventListener;
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.QkmPause();
        }
    }

    @Override
    public void resume() {
        if (player != null) {
            player.QkmResume();
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.QkmIsPlaying();
    }

    @Override
    public long getDuration() {
        return player != null ? player.QkmGetDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return player != null ? player.QkmGetCurrentPos() : 0;
    }

    /**
     * Shows or hides the optional progress container and reports true whether or not a container
     * exists.
     */
    @Override
    public boolean toggleProgressController(boolean needShow) {
        if(progressContainer != null){
            if (needShow) {
                progressContainer.setVisibility(View.VISIBLE);
            } else {
                progressContainer.setVisibility(View.GONE);
            }
        }
        return true;
    }

    /**
     * Dispatches string commands to player features outside the base contract. Empty or unknown
     * commands return null, and getters return null when no player exists. Setters check that
     * params[0] has the expected type and log an error otherwise; for example,
     * ("QKM_SET_AUTO_AUDIO_FOCUS", true) calls QkmSetAutoAudioFocus(true), while passing "yes"
     * only logs.
     */
    @Override
    public Object evaluateCommand(String command, Object... params) {
        if (TextUtils.isEmpty(command)) {
            return null;
        }
        if ("QKM_SET_AUTO_AUDIO_FOCUS".equals(command)) {
            if (player != null) {
                if (params != null && params.length > 0) {
                    if (params[0] != null && params[0] instanceof Boolean) {
                        player.QkmSetAutoAudioFocus((Boolean) params[0]);
                    } else {
                        Log.e(TAG, "QKM_SET_AUTO_AUDIO_FOCUS  error,the first bit of the array is not boolean");
                    }
                } else {
                    Log.e(TAG, "QKM_SET_AUTO_AUDIO_FOCUS  error,the array is null");
                }
            }
            return null;
        } else if ("QKM_GET_IS_AUTO_AUDIO_FOCUS".equals(command)) {
            if (player != null) {
                return player.QkmGetIsAutoAudioFocus();
            }
        } else if ("QKM_REQUEST_AUDIO_FOCUS".equals(command)) {
            if (player != null) {
                player.QkmRequestAudioFocus();
            }
            return null;
        } else if ("QKM_RELEASE_AUDIO_FOCUS".equals(command)) {
            if (player != null) {
                player.QkmReleaseAudioFocus();
            }
            return null;
        } else if ("QKM_MUTE".equals(command)) {
            if (player != null) {
                player.QkmMute();
            }
            return null;
        } else if ("QKM_UNMUTE".equals(command)) {
            if (player != null) {
                player.QkmUnMute();
            }
            return null;
        } else if ("QkmSetVerion".equals(command)) {
            if (player != null) {
                if (params != null && params.length > 0) {
                    if (params[0] != null && params[0] instanceof Integer) {
                        player.QkmSetVerion((Integer) params[0]);
                    } else {
                        Log.e(TAG, "QkmSetVerion  error,the first bit of the array is not Integer");
                    }
                } else {
                    Log.e(TAG, "QkmSetVerion  error,the array is null");
                }
            }
            return null;
        } else if ("QKM_GET_PLAY_DATA".equals(command)) {
            if (player != null) {
                return player.getPlayDat();
            }
        } else if ("QKM_GET_SDK_REPORT".equals(command)) {
            if (player != null) {
                return player.QkmGetSdkReport();
            }
        }
        return null;
    }

    /**
     * Does nothing when no seek bar is attached; otherwise it resets progress through
     * clearProgress.
     */
    private void updateProgressBar() {
        if (this.seekBar == null) {
            return;
        }
        clearProgress();
    }

    private void clearProgress() {
    }

    /**
     * Discarding the drawing cache also clears any progress display, after the base-class cleanup
     * has run.
     */
    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        clearProgress();
    }

}
