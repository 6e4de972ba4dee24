/*
 * A FrameLayout that wraps a pluggable MediaPlayer2, puts its render view and a controller overlay
 * inside an inner container, and relays the player's callbacks to an ordered list of
 * PlayerListeners. Playback enters through play or preLoad, which build or reuse the player via
 * initPlayer, attach a render view, and then act on the host of a "common" URI (remote, assert or
 * local). The flags prepared, pendingPause, resumePending and resumeWasPlaying, together with
 * startPosition, carry requests across the lifecycle methods, so a pause or resume that arrives
 * before preparation is applied later. A fixed-rate timer on a shared scheduler posts progress to
 * the UI thread, and an orientation listener rotates the hosting Activity and moves the container
 * into the decor view for full screen. release clears most of this state, so callers that still
 * need the URI or position must read them before calling it, as retry does.
 */
package com.norvarel.open.qbase.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norvarel.open.qbase.videoplayer.core.BaseVideoController;
import com.norvarel.open.qbase.videoplayer.core.MediaControl;
import com.norvarel.open.qbase.videoplayer.core.MediaIntercept;
import com.norvarel.open.qbase.videoplayer.core.PlayerListener;
import com.norvarel.open.qbase.videoplayer.player.MediaPlayer2;
import com.norvarel.open.qbase.videoplayer.player.PlayerCallback;
import com.norvarel.open.qbase.videoplayer.player.PlayerConfig2;
import com.norvarel.open.qbase.videoplayer.util.PlaybackHistory;
import com.norvarel.open.qbase.videoplayer.util.Scheduler;
import com.norvarel.open.qbase.videoplayer.util.UriUtils;
import com.norvarel.open.qbase.videoplayer.ijk.AssetDataSource;
import com.norvarel.open.qbase.videoplayer.ijk.RenderView;
import com.norvarel.open.qbase.videoplayer.ijk.RenderView.RenderCallback;
import com.norvarel.open.qbase.videoplayer.ijk.RenderView.RenderSurface;
import com.norvarel.platform.log.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Plays three roles: PlayerCallback receives events from the player, MediaControl is the surface
 * handed to controllers, and RenderCallback tracks the render surface.
 */
public class QkVideoView extends FrameLayout implements PlayerCallback, MediaControl, RenderCallback {

    private final String TAG                    = "QkVideoView";
    // 生命周期监听器
    private       ArrayList<PlayerListener>             listeners = new ArrayList<>();
    // 全局配置
    private       PlayerConfig2                         playerConfig = new PlayerConfig2.Builder()
        .build();
    // 当前播放地址
    private     Uri videoUri;
    /**
     * Null until initPlayer and again after release, which is why almost every method checks it
     * first.
     */
    private     MediaPlayer2 mediaPlayer;
    private     LinkedHashMap<String, String> definitionData;
    // 是否准备好
    private     boolean prepared;
    private     boolean buffering;
    //未在播放时请求了暂停，准备完成后执行
    private     boolean pendingPause;
    //上次播放位置
    private     long startPosition;
    //是否播放第一帧
    private     boolean firstFrameShown;
    //暂停前是否播放中
    private     boolean resumeWasPlaying;
    //准备完成前已被暂停，恢复时需重新处理
    private     boolean resumePending;
    //是否锁定屏幕方向
    private boolean locked;
    /**
     * Handle of the fixed-rate task from startProgressTimer; at most one is kept, because each
     * start cancels the previous one.
     */
    private ScheduledFuture                     progressTimer;

    public QkVideoView(@NonNull Context context) {
        super(context);
        initView();
    }

    public QkVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QkVideoView(@NonNull Context context, @Nullable AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private     BaseVideoController videoController;
    /**
     * Holds the render view at index 0 with the controller above it; full screen moves this
     * container, not the view itself, into the window's decor view.
     */
    private     FrameLayout videoContainer;
    private     RenderView renderView;
    //是否已播放完成
    private     boolean completed;
    /**
     * Rebuilt on each play when trackWatchTime is set; otherwise stays null and getWatchTime
     * reports 0.
     */
    private WatchTimeTracker watchTracker;
    private     boolean muted;

    //视频在列表中的位置
    private int     videoPosition = -1;
    /**
     * Stored for callers only; release sets it back to true.
     */
    private boolean valid         = true;
    private MediaIntercept mediaIntercept;

    private RenderSurface renderSurface;

    private AudioFocusHelper audioFocusHelper;
    private AudioManager     audioManager;

    /**
     * -1 means no list position; release restores that value.
     */
    public int getVideoPositionAtList() {
        return videoPosition;
    }

    public void setVideoPositionAtList(int videoPosition) {
        this.videoPosition = videoPosition;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * All content goes into the inner container so that setScreenFull can reparent it as one unit
     * and later add it back here.
     */
    private void initView() {
        videoContainer = new FrameLayout(getContext());
        LayoutParams params
            = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        addView(videoContainer, params);
    }

    /**
     * Only stores the URI; nothing plays until play, preLoad or replay.
     */
    public void setVideoUri(Uri uri) {
        this.videoUri = uri;
    }

    public void setAssertPath(String path) {
        // The path is appended without encoding; play reads it back with getQueryParameter("path")
        // on the "assert" host.
        videoUri = Uri.parse("common://assert?path=" + path);
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    /**
     * Logs and forwards the error to every listener, and always returns true to the player.
     */
    @Override public boolean onError(int p1, String p2) {
        Logger.error(TAG, "p1-->" + p1 + "  p2->" + p2);
        for (PlayerListener listener : listeners) {
            listener.onError(p1, p2);
        }
        return true;
    }

    @Override public void onCompletion() {
        Logger.debug(TAG, "onCompletion--> " + (videoUri == null ? "" : videoUri.toString()));
        // When looping, completed stays false and the screen stays on, so stop still saves the
        // position.
        if (!playerConfig.looping) {
            completed = true;
            //Cancel keep screen-on
            setKeepScreenOn(false);
        }
        // A finished video forgets its remembered position, so the next play starts from 0.
        if (playerConfig.rememberPosition && videoUri != null) {
            PlaybackHistory.removePosition(videoUri.toString());
        }
        // Listeners hear about completion only while a player exists.
        if (listeners != null && mediaPlayer != null) {
            for (PlayerListener listener : listeners) {
                listener.onCompletion();
            }
        }
        startPosition = 0;
    }

    /**
     * Only the percent is forwarded; position is dropped.
     */
    @Override public void onBufferingUpdate(int percent, int position) {
        if (listeners != null) {
            for (PlayerListener listener : listeners) {
                listener.onBufferingUpdate(percent);
            }
        }
    }

    public void setVideoPath(String path) {
        videoUri = Uri.parse("common://remote?path=" + Uri.encode(path));
    }

    /**
     * Listeners are told first, then any pause request queued before preparation is applied.
     */
    @Override public void onPrepared() {
        Logger.debug(TAG, "onPrepared->" + (videoUri == null ? "" : videoUri.toString()));
        prepared = true;
        if (listeners != null) {
            for (PlayerListener listener : listeners) {
                listener.onPrepared();
            }
        }
        // 准备完成前已被暂停时，保持暂停
        if (resumePending) {
            pause();
        }
        else if (pendingPause) {
            pause();
            pendingPause = false;
        }
    }

    /**
     * Cancels any running timer first, so repeated calls never stack timers.
     */
    private void startProgressTimer() {
        stopProgressTimer();
        // An interval of Integer.MAX_VALUE turns progress reporting off; otherwise ticks start at
        // once (delay 0) and repeat every updateIntervalMs.
        if (playerConfig.updateIntervalMs != Integer.MAX_VALUE) {
            progressTimer = Scheduler.getInstance().getExecutor()
                .scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            postProgress();
                        }
                    },
                    0, playerConfig.updateIntervalMs, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Runs on the scheduler thread and only posts progressTask to the UI thread. The guards skip
     * the post while paused, unprepared or at position 0, and exceptions from the player are
     * printed and swallowed.
     */
    final void postProgress() {
        try {
            if (mediaPlayer == null || !prepared || !isPlaying() || mediaPlayer.getDuration() <= 0
                || mediaPlayer.getCurrentPosition() <= 0) {
                return;
            }
            post(progressTask);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first rendered frame, not preparation, is what triggers audio focus, auto-rotation,
     * keep-screen-on and the progress timer.
     */
    @Override public void onFirstFrameStart() {
        Logger.debug(TAG, "onFirstFrameStart->" + (videoUri == null ? "" : videoUri.toString()));
        firstFrameShown = true;
        if (listeners != null) {
            for (PlayerListener listener : listeners) {
                listener.onFirstFrameStart();
            }
        }
        // 第一帧的时候再请求焦点
        if (audioFocusHelper != null) {
            audioFocusHelper.requestFocus();
        }

        if (playerConfig.autoRotate) {
            // Clears any leftover suppression so that the first sensor reading can rotate at once.
            orientationSuppressed = false;
            //开启监听器
            orientationListener.enable();
        }
        setKeepScreenOn(true);
        startProgressTimer();
    }

    /**
     * Sets the flag that isBuffering reports until onLoadEnd clears it.
     */
    @Override public void onLoadStart(int buffer) {
        Logger.debug(TAG, "onLoadStart->" + (videoUri == null ? "" : videoUri.toString()));
        buffering = true;
        if (listeners != null) {
            for (PlayerListener listener : listeners) {
                listener.onLoadStart(buffer);
            }
        }
    }

    /**
     * Returns 0 when no tracker was made, that is, when trackWatchTime was off at the last play.
     */
    @Override
    public long getWatchTime() {
        return watchTracker == null ? 0 : watchTracker.getWatchTime();
    }

    @Override public void onLoadEnd(int buffer) {
        Logger.debug(TAG, "onLoadEnd->" + (videoUri == null ? "" : videoUri.toString()));
        buffering = false;
        if (listeners != null) {
            for (PlayerListener listener : listeners) {
                listener.onLoadEnd(buffer);
            }
        }
    }

    /**
     * p1 and p2 are the video width and height. With adaptAspectRatio, a 1280x720 video (1.778) in
     * a 1080x608 view (1.776) differs by less than 0.15, so the fixed value 1 is used; otherwise
     * playerConfig.aspectRatio is used. Float division does not throw: a zero height gives an
     * infinite or NaN rate, which fails the test and falls back to the config value.
     */
    @Override public void onVideoSizeChanged(int p1, int p2) {
        Logger.debug(TAG, "onVideoSizeChanged->" + (videoUri == null ? ""
            : (videoUri.toString() + "width->" + p1 + " height->" + p2)));
        if (renderView != null) {
            renderView.setVideoSize(p1, p2);
            if (playerConfig.adaptAspectRatio) {
                float videoRate = ((float) p1) / p2;
                Logger.debug(TAG, "videoRate->" + videoRate);
                float viewRate = ((float) getWidth()) / getHeight();
                if (Math.abs(viewRate - videoRate) < 0.15) {
                    renderView.setAspectRatio(1);
                }
                else {
                    renderView.setAspectRatio(playerConfig.aspectRatio);
                }
                Logger.debug(TAG, "viewRate->" + viewRate);
            }
            else {
                renderView.setAspectRatio(playerConfig.aspectRatio);
            }
            // The render view's size depends on the new video size and ratio, so a layout pass is
            // requested.
            requestLayout();
        }
    }

    @Override public void onSeekStart() {
        Logger.debug(TAG, "onSeekStart->" + (videoUri == null ? "" : videoUri.toString()));
        if (listeners != null) {
            for (PlayerListener listener : listeners) {
                listener.onSeekStart();
            }
        }
    }

    @Override public void onPlayingChanged(boolean playing) {
        if (listeners != null) {
            for (PlayerListener listener : listeners) {
                listener.onPlayingChanged(playing);
            }
        }
    }

    /**
     * 开始播放
     */
    @Override public void start() {
        // The intercept check runs before the readiness check, so a blocked URI reports
        // onIntercepted even before preparation, and pendingPause is left as it is.
        if (mediaIntercept != null && videoUri != null && mediaIntercept.shouldBlockUri(videoUri)) {
            if (listeners != null) {
                for (PlayerListener listener : listeners) {
                    listener.onIntercepted();
                }
            }
            return;
        }
        // Cleared even when the player is not ready, so a start before preparation cancels an
        // earlier pause request.
        pendingPause = false;
        // Before preparation nothing more happens here; starting is left to the path that play
        // chose.
        if (!isPlayerReady()) {
            return;
        }
        Logger.debug(TAG, "start-->" + (videoUri == null ? "" : videoUri.toString()));
        mediaPlayer.start();
        for (PlayerListener listener : listeners) {
            listener.onStart();
        }
        if (audioFocusHelper != null) {
            audioFocusHelper.requestFocus();
        }
        setKeepScreenOn(true);
    }

    /**
     * May be null before play or preLoad and after release.
     */
    public MediaPlayer2 getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * 暂停播放
     * <p>
     * <br>未在播放时，记录暂停请求
     */
    @Override
    public void pause() {
        // When nothing is playing, which includes before preparation, the request is only
        // recorded; onPrepared applies it.
        if (isPlaying()) {
            Logger.debug(TAG, "pause-->" + (videoUri == null ? "" : videoUri.toString()));
            mediaPlayer.pause();
            for (PlayerListener listener : listeners) {
                listener.onPause();
            }
            if (audioFocusHelper != null) {
                audioFocusHelper.abandonFocus();
            }
            setKeepScreenOn(false);
        }
        else {
            pendingPause = true;
        }
    }

    /**
     * Uses the outer view's audioManager; initPlayer creates it only when ignoreAudioFocus is
     * false. focusState starts at 0, which is not AUDIOFOCUS_GAIN, so the first requestFocus asks
     * the system.
     */
    public final class AudioFocusHelper
        implements AudioManager.OnAudioFocusChangeListener {

        private int focusState;

        public final boolean requestFocus() {
            // While focus is held, the system call is skipped and true is returned; without an
            // AudioManager the result is false.
            if (focusState != AudioManager.AUDIOFOCUS_GAIN) {
                if (audioManager == null) {
                    return false;
                }
                Logger.debug(TAG, "requestFocus-->");
                if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager
                    .requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN)) {
                    focusState = AudioManager.AUDIOFOCUS_GAIN;
                    return true;
                }
                return false;
            }
            return true;
        }

        /**
         * focusState is set to LOSS whatever the system returns, so the next requestFocus always
         * asks again.
         */
        public final boolean abandonFocus() {
            boolean result = false;
            if (audioManager != null) {
                Logger.debug(TAG, "abandonFocus-->");
                result = (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager
                    .abandonAudioFocus(this));
                focusState = AudioManager.AUDIOFOCUS_LOSS;
            }
            return result;
        }

        /**
         * A change equal to the stored state is ignored. Gaining focus only restores volume to 1.0
         * (never while muted) and does not restart playback; losing it pauses, and pause then
         * gives up focus; ducking drops volume to 0.1.
         */
        @Override public void onAudioFocusChange(int focusChange) {
            if (focusState == focusChange) {
                return;
            }
            focusState = focusChange;
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    if (mediaPlayer != null && isPlaying() && !muted)
                        mediaPlayer.setVolume(1.0f, 1.0f);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Logger.debug(TAG, "焦点丢失-->");
                    if (isPlaying()) pause();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (isPlaying() && !muted)
                        mediaPlayer.setVolume(0.1f, 0.1f);
                    break;
            }
        }
    }

    /**
     * Sensor angles map to targets: 340 to 359 go to portrait, 260 to 280 to landscape, 70 to 90
     * to reverse landscape. Any other angle, such as 300, 0 to 69 or an unknown reading of -1, is
     * ignored. Each accepted reading blocks further readings for one second.
     */
    protected OrientationEventListener orientationListener = new OrientationEventListener(
        getContext()) {
        @Override
        public void onOrientationChanged(int orientation) {
            // The checks run in this order: lock, then the temporary suppression, then the
            // intercept, which can veto any angle.
            if (getContext() == null) {
                return;
            }
            if (locked || orientationSuppressed) {
                return;
            }
            if (mediaIntercept != null && mediaIntercept.shouldInterceptState(orientation)) {
                return;
            }

            if (orientation >= 340) {
                //如果屏幕方向向上
                Logger.debug(TAG, "屏幕顶部朝上");
                suppressOrientationChange();
                rotateScreen(1);
            }
            else if (orientation >= 260 && orientation <= 280) {
                //如果屏幕方向向左
                Logger.debug(TAG, "屏幕左边朝上");
                suppressOrientationChange();
                rotateScreen(2);
            }
            else if (orientation >= 70 && orientation <= 90) {
                //如果屏幕方向向右
                Logger.debug(TAG, "屏幕右边朝上");
                suppressOrientationChange();
                rotateScreen(3);
            }
        }
    };

    //标记是否要忽略屏幕方向改变
    private     boolean orientationSuppressed;

    private Runnable resetOrientationTask = new Runnable() {
        @Override
        public void run() {
            orientationSuppressed = false;
        }
    };

    /**
     * Removing the pending task first means each new rotation restarts the full 1000 ms window
     * instead of ending it early.
     */
    private void resetOrientationLater() {
        removeCallbacks(resetOrientationTask);
        postDelayed(resetOrientationTask, 1000);
    }

    /**
     * 旋转屏幕
     *
     * @param screenPosition 1：竖屏  2：横屏  3：反向横屏  其他：横竖屏切换
     */
    private void rotateScreen(int screenPosition) {
        // Every branch casts the Context to Activity, so the view must be hosted directly in an
        // Activity. Targets 2 and 3 act only when that orientation is not already requested, and
        // target 1 only when the request is a landscape one, so repeated sensor events do not move
        // the container again.
        if (getContext() == null) {
            return;
        }
        if (screenPosition == 1) {
            if (isLandscape()) {
                Logger.debug(TAG, "旋转屏幕1");
                ((Activity) getContext())
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setScreenFull(false);
            }
        }
        else if (screenPosition == 2) {
            if (((Activity) getContext()).getRequestedOrientation()
                != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                Logger.debug(TAG, "旋转屏幕2");
                ((Activity) getContext())
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                setScreenFull(true);
            }
        }
        else if (screenPosition == 3) {
            if (((Activity) getContext()).getRequestedOrientation()
                != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                Logger.debug(TAG, "旋转屏幕3");
                ((Activity) getContext())
                    .setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                setScreenFull(true);
            }
        }
        else {
            //切换为竖屏
            if (((Activity) getContext()).getRequestedOrientation()
                != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                ((Activity) getContext())
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setScreenFull(false);
            }
            else { //切换为横屏
                ((Activity) getContext())
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                setScreenFull(true);
            }
        }
    }

    /**
     * 调整容器位置
     */
    private void setScreenFull(boolean landscape) {
        // A View can have only one parent, so the container is detached first. Full screen appends
        // it to the decor view (index -1), above the Activity's content; leaving full screen puts
        // it back here at full size.
        if (landscape) {
            ViewGroup parent = (ViewGroup) videoContainer.getParent();
            if (parent != null) {
                parent.removeView(videoContainer);
            }
            ViewGroup contentView = (ViewGroup) ((Activity) getContext()).getWindow()
                .getDecorView();
            contentView.addView(videoContainer, -1,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        else {
            ViewGroup parent = (ViewGroup) videoContainer.getParent();
            if (parent != null) {
                parent.removeView(videoContainer);
            }
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
            addView(videoContainer, params);
        }

        // Window flags and listener notification run in both directions, after the container has
        // moved.
        setFullscreenFlags((Activity) getContext(), landscape);
        if (listeners != null) {
            for (PlayerListener listener : listeners) {
                listener.onFullscreenChanged(landscape);
            }
        }
    }

    /**
     * 暂停播放并记录播放状态
     */
    public void onPlaybackFinished() {
        // Called when playback is hidden. Once prepared, it records whether to resume, saves the
        // position, pauses and stops auto-rotation; before preparation it only marks
        // resumePending. The progress timer stops in both cases.
        if (listeners != null) {
            for (PlayerListener listener : listeners) {
                listener.onStop();
            }
        }
        if (prepared) {
            // With preservePlayingState, resume restores what was playing; without it, resume
            // always starts playback again.
            if (playerConfig.preservePlayingState) {
                saveLastPlayingState();
            }
            else {
                resumeWasPlaying = true;
            }
            startPosition = mediaPlayer.getCurrentPosition();
            // If the player is already paused, this records pendingPause instead; onPrepared does
            // not run again, so that flag waits until start, reset or retry clears it.
            pause();
            if (playerConfig.autoRotate) {
                orientationListener.disable();
            }
        }
        else {
            Logger.debug(TAG, "播放器没有prepare完成");
            resumePending = true;
        }
        // 关闭进度更新定时器
        stopProgressTimer();
    }

    /**
     * 可见时恢复播放
     */
    @Override
    public void resume() {
        // Listeners hear onResume first. A pending resume from before preparation either starts a
        // prepared player or calls replay; a prepared player follows resumeWasPlaying. An
        // unprepared player with no pending resume is left untouched.
        Logger.debug(TAG, "onResume  " + (videoUri == null ? "" : videoUri.toString()));
        if (listeners != null) {
            for (PlayerListener listener : listeners) {
                listener.onResume();
            }
        }
        if (resumePending) {
            resumePending = false;
            if (prepared) {
                start();
                // onFirstFrameStart does not fire again after a pause, so the timer and
                // orientation listener must be restarted here.
                startProgressTimer(); //继续启动定时器
                if (playerConfig.autoRotate) {
                    orientationListener.enable();
                }
            }
            else {
                // 未准备好则重新播放
                replay();
            }
        }
        else if (prepared) {
            if (resumeWasPlaying) {
                start();
            }
            else {
                // 之前未在播放则保持暂停
                pause();
            }
            startProgressTimer(); //继续启动定时器
            if (playerConfig.autoRotate) {
                orientationListener.enable();
            }
        }
    }

    /**
     * Without a player, the earlier value of resumeWasPlaying is kept.
     */
    private void saveLastPlayingState() {
        if (mediaPlayer != null) {
            resumeWasPlaying = mediaPlayer.isPlaying();
        }
    }

    /**
     * 结束播放
     */
    @Override
    public void stop() {
        // Position is saved only when playback did not finish, since onCompletion already cleared
        // the entry. Nothing on the player runs before preparation.
        if (isPlayerReady()) {
            if (playerConfig.rememberPosition && !completed && videoUri != null) {
                PlaybackHistory.savePosition(videoUri.toString(), getCurrentPosition());
            }
            Logger.debug(TAG, "stop-->" + (videoUri == null ? "" : videoUri.toString()));
            mediaPlayer.stop();
            setKeepScreenOn(false);
            if (audioFocusHelper != null) {
                audioFocusHelper.abandonFocus();
            }
        }
        // Orientation cleanup runs even when the player was never ready; removing the reset task
        // lets the cleared flag stand.
        if (playerConfig.autoRotate) {
            orientationListener.disable();
            orientationSuppressed = false;
            removeCallbacks(resetOrientationTask);
        }
    }

    /**
     * Fields read at event time, such as looping, rememberPosition and autoRotate, take effect at
     * once. Those read in initPlayer and attachRenderView apply only when the player is next
     * built.
     */
    public void setPlayerConfig(PlayerConfig2 builder) {
        if (builder != null) {
            this.playerConfig = builder;
        }
    }

    @NonNull
    public PlayerConfig2 getPlayerConfig() {
        return playerConfig;
    }

    /**
     * Blocks sensor-driven rotation for one second after a rotation, so the readings that follow
     * the turn do not trigger another.
     */
    void suppressOrientationChange() {
        orientationSuppressed = true;
        resetOrientationLater();
    }

    /**
     * 恢复播放器到初始状态，可复用播放器
     */
    @Override
    public void reset() {
        // stop runs before mediaPlayer.reset so the remembered position is read while the player
        // still knows it. The player object and listeners are kept, so play can reuse the view.
        stopProgressTimer();
        stop();
        pendingPause = false;
        startPosition = 0;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        // Only the render view leaves the container; the controller stays.
        if (renderView != null && renderView.getView() != null) {
            videoContainer.removeView(renderView.getView());
        }
    }

    /**
     * 销毁播放器，不可复用
     */
    @Override
    public void destroy() {
        // release runs before the listeners are told. getMediaInfo is read after release has
        // set the player to null, so listeners then receive null statistics.
        release();
        // Listeners get the final media info and whether a first frame was ever shown before they
        // are dropped.
        if (listeners != null) {
            JSONObject statistics = mediaPlayer != null ? mediaPlayer.getMediaInfo() : null;
            for (PlayerListener listener : listeners) {
                listener.onMediaInfo(statistics);
                listener.onFirstFrameState(firstFrameShown);
            }
        }
        firstFrameShown = false;
        // Cleared after notifying, so listeners still receive the final callbacks above.
        clearListeners();
        // The controller is detached and removed from its parent; reuse needs a new
        // setVideoController or play.
        removeVideoController();
        completed = false;
    }

    @Override
    public void release() {
        // reset runs first, so the position is saved and the render view removed before the player
        // is released. Listeners and the controller survive.
        Logger.debug(TAG, "release api called");
        reset();
        if (mediaPlayer != null) {
            Logger.debug(TAG, "start release->" + UriUtils.format(videoUri));
            mediaPlayer.release();
            Logger.debug(TAG, "release over->" + UriUtils.format(videoUri));
        }

        // The surface texture remembered from onSurfaceCreated is released along with the player.
        if (renderSurface != null && renderSurface.getSurfaceTexture() != null) {
            renderSurface.getSurfaceTexture().release();
        }
        // Clearing these values makes the view look unused; initPlayer and retry depend on this
        // and set what they need again afterwards.
        mediaPlayer = null;
        prepared = false;
        resumePending = false;
        videoUri = null;
        valid = true;
        videoPosition = -1;
    }

    /** True between the player's buffering start and end. */
    public boolean isBuffering() {
        return mediaPlayer != null && buffering;
    }

    /**
     * A player that exists but has not reported onPrepared is not ready; duration, position, seek
     * and progress all return defaults until it is.
     */
    public boolean isPlayerReady() {
        return mediaPlayer != null && prepared;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /**
     * Runs on the UI thread after postProgress. It checks the state again because playback can
     * stop between the post and the run. Each tick also stores the position in startPosition,
     * which resume, retry and stop rely on.
     */
    private Runnable progressTask = new Runnable() {
        public void run() {
            long duration = getDuration();
            if (mediaPlayer == null
                || !prepared
                || !QkVideoView.this.isPlaying()
                || duration <= 0) {
                return;
            }
            try {
                startPosition = mediaPlayer.getCurrentPosition();
                if (listeners != null) {
                    for (PlayerListener listener : listeners) {
                        listener.onProgressChanged(startPosition, duration);
                    }
                }
            }
            catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            }
        }
    };

    /**
     * Same body as progressTask, but runs directly on the calling thread instead of being posted.
     */
    final void updateProgress() {
        long duration = getDuration();
        if (mediaPlayer == null
            || !prepared
            || !QkVideoView.this.isPlaying()
            || duration <= 0) {
            return;
        }
        try {
            startPosition = mediaPlayer.getCurrentPosition();
            if (listeners != null) {
                for (PlayerListener listener : listeners) {
                    listener.onProgressChanged(startPosition, duration);
                }
            }
        }
        catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * cancel(true) also interrupts a tick in progress; removeCallbacks drops a progressTask that
     * was already posted but has not run yet.
     */
    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel(true);
            progressTimer = null;
        }
        removeCallbacks(progressTask);
    }

    @Override
    public long getDuration() {
        // 0 before preparation, which the callers treat as "no progress".
        return isPlayerReady() ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return isPlayerReady() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Percentage played: 30000 ms of 120000 ms gives 30000 * 100 / 120000 = 25. The product is
     * computed in long, so long videos do not overflow before the division.
     */
    public int getProgress() {
        if (!isPlayerReady() || getDuration() <= 0) {
            return 0;
        }
        return (int) (getCurrentPosition() * 100 / getDuration());
    }

    @Override
    public void seekTo(long time) {
        Logger.debug(TAG, "seekTo-->" + time);
        // Before preparation the seek is dropped, not queued; play passes a start position
        // instead.
        if (isPlayerReady()) {
            mediaPlayer.seekTo(time);
        }
    }

    public void setMute(boolean isMute) {
        // Without a player, neither the volume nor the muted flag changes; initPlayer calls this
        // again after building a player when config.muted is set.
        if (this.mediaPlayer == null) {
            return;
        }

        this.muted = isMute;
        float vol = isMute ? 0.f : 1.f;
        this.mediaPlayer.setVolume(vol, vol);
    }

    public void play(Uri uri, Long position, boolean force) {
        // Returns early on a null URI. The position is unboxed below, outside the try block, so a
        // null position throws.
        if (getContext() == null || uri == null) {
            return;
        }
        Logger.debug(TAG, "play-->" + UriUtils.format(uri));
        setVideoUri(uri);
        // Uses shouldBlockUri, while preLoad checks shouldInterceptUri.
        if (mediaIntercept != null && videoUri != null && mediaIntercept
            .shouldBlockUri(videoUri)) {
            if (listeners != null) {
                for (PlayerListener listener : listeners) {
                    listener.onIntercepted();
                }
            }
            return;
        }
        // A preloaded player is reused only when force is false and its data source equals the
        // formatted URI. The public overloads all pass force true, so they always rebuild.
        if (mediaPlayer == null || force || !TextUtils
            .equals(UriUtils.format(uri), mediaPlayer.getDataSource())) {
            if (!force) {
                Logger.debug(TAG,
                    "maybe: has preload, but can not use!"
                        + (mediaPlayer == null
                        ? "mediaPlayer=null"
                        : ("want to play:"
                        + UriUtils.format(uri)
                        + ";but mediaPlayer.getDataSource="
                        + mediaPlayer.getDataSource())));
            }
            // The release inside initPlayer clears videoUri, so the URI is set again right after.
            initPlayer();
            prepared = false;
            setVideoUri(uri);
        }
        // A new render view is created and attached on every call, whether the player was rebuilt
        // or reused.
        attachRenderView();
        resumePending = false;
        completed = false;
        startPosition = position;
        // 读取历史播放位置
        if (startPosition == 0 && playerConfig.rememberPosition) {
            long recorded = PlaybackHistory.getPosition(uri.toString());
            if (recorded > 0) {
                startPosition = recorded;
            }
        }
        // The current controller is put back into the list in case it was cleared; without one,
        // the first BaseVideoController among the listeners is adopted.
        if (videoController != null && listeners != null && !listeners
            .contains(videoController)) {
            listeners.add(videoController);
        }
        if (videoController == null && listeners != null && listeners.size() > 0) {
            for (PlayerListener listener : listeners) {
                if (listener instanceof BaseVideoController) {
                    setVideoController((BaseVideoController) listener);
                    break;
                }
            }
        }
        // A fresh tracker replaces the old one at index 0, so it sees each event before every
        // other listener.
        if (playerConfig.trackWatchTime) {
            if (listeners != null && watchTracker != null) {
                listeners.remove(watchTracker);
            }
            watchTracker = new WatchTimeTracker(this);
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            if (!listeners.contains(watchTracker)) {
                listeners.add(0, watchTracker);
            }
        }
        try {
            // Only the "common" scheme is handled, with the hosts remote, assert and local; any
            // other URI, or an empty path, starts nothing, and other schemes are reported as error
            // -99.
            if (TextUtils.equals(uri.getScheme(), "common")) {
                String host = uri.getHost();
                if (TextUtils.equals("remote", host)) {
                    String path = uri.getQueryParameter("path");
                    if (!TextUtils.isEmpty(path)) {
                        if (listeners != null) {
                            for (PlayerListener listener : listeners) {
                                listener.onUriChanged(uri);
                            }
                        }
                        // A prepared player, that is, a reused preload, simply starts. Otherwise
                        // the decoded path and start position go to saveProgress, and this branch
                        // makes no prepareAsync call.
                        if (isPlayerReady()) {
                            Logger.debug(TAG,
                                "isPrepared = true  play videoPath->"
                                    + path
                                    + " start position->"
                                    + startPosition);
                            mediaPlayer.start();
                        }
                        else {
                            Logger.debug(TAG,
                                "isPrepared = false  play videoPath->"
                                    + path
                                    + " start position->"
                                    + startPosition);
                            mediaPlayer.saveProgress(path, startPosition);
                        }
                    }
                }
                else if (TextUtils.equals("assert", host)) {
                    String assertPath = uri.getQueryParameter("path");
                    if (!TextUtils.isEmpty(assertPath)) {
                        // openFd throws if the asset cannot be opened as a file descriptor; the
                        // catch below turns that into onError(-99, message). This branch does not
                        // pass startPosition to the player.
                        AssetFileDescriptor assetFd
                            = getContext().getAssets().openFd(assertPath);
                        AssetDataSource dataSource = new AssetDataSource(assetFd);
                        mediaPlayer.setMediaDataSource(dataSource);
                        if (listeners != null) {
                            for (PlayerListener listener : listeners) {
                                listener.onUriChanged(uri);
                            }
                        }
                        mediaPlayer.prepareAsync();
                    }
                }
                else if (TextUtils.equals(host, "local")) {
                    // The local file path goes straight to setDataSource, with null as its second
                    // argument.
                    String path = uri.getQueryParameter("path");
                    if (!TextUtils.isEmpty(path)) {
                        mediaPlayer.setDataSource(path, null);
                        if (listeners != null) {
                            for (PlayerListener listener : listeners) {
                                listener.onUriChanged(uri);
                            }
                        }
                        mediaPlayer.prepareAsync();
                        // Like the remote branch's saveProgress: playback starts once prepared.
                        mediaPlayer.start();
                    }
                }
            }
            else {
                // Errors are reported only when a player exists.
                if (listeners != null && mediaPlayer != null) {
                    for (PlayerListener listener : listeners) {
                        // Maybe Stream or other unsupported uri
                        listener.onError(-99, "不支持的播放URI");
                    }
                }
            }
        }
        catch (Exception e) {
            // getMessage may be null, and so is the text passed to the logger and listeners.
            Logger.error(TAG, e.getMessage());
            if (listeners != null && mediaPlayer != null) {
                for (PlayerListener listener : listeners) {
                    listener.onError(-99, e.getMessage());
                }
            }
        }
    }

    /**
     * Always forces a rebuild of the player.
     */
    public void play(final Uri uri, final Long position) {
        play(uri, position, true);
    }

    /**
     * Replays the current URI from position 0, which lets a remembered position apply; does
     * nothing after release, since release clears videoUri.
     */
    public void replay() {
        if (videoUri != null) {
            play(videoUri);
        }
    }

    public void play(Uri videoUri) {
        play(videoUri, 0L);
    }

    /**
     * Prepares a player for a URI without attaching a render view; a later play(uri, position,
     * false) can reuse it when the data source matches.
     */
    public void preLoad(Uri uri) {
        if (uri == null
            || (mediaIntercept != null && mediaIntercept.shouldInterceptUri(uri))) {
            return;
        }
        Logger.debug(TAG, "preLoad--> " + UriUtils.format(uri));
        // A new player is built only when none exists or its source differs. In that case the
        // release inside initPlayer has zeroed startPosition; when the player is kept, the current
        // startPosition carries over unless history supplies a value.
        if (mediaPlayer == null || !TextUtils
            .equals(UriUtils.format(uri), mediaPlayer.getDataSource())) {
            prepared = false;
            initPlayer();
        }
        // Set after initPlayer because the release inside initPlayer clears videoUri.
        setVideoUri(uri);
        if (mediaPlayer != null) {
            if (playerConfig.rememberPosition) {
                long last = PlaybackHistory.getPosition(uri.toString());
                if (last > 0) {
                    startPosition = last;
                }
            }
            mediaPlayer.restoreProgress(UriUtils.format(uri), startPosition);
        }
    }

    private void notifyListenersReset() {
        if (listeners != null) {
            for (PlayerListener listener : listeners) {
                listener.onReset();
            }
        }
    }

    /**
     * Order matters: the old player is released, a new one created, listeners told onReset, then
     * init and setListener are called. Mute comes last because setMute needs a player to exist.
     */
    void initPlayer() {
        Logger.debug(TAG, "initPlayer--> mVideoUri=" + (videoUri == null
            ? "null"
            : UriUtils.format(videoUri)));
        if (mediaPlayer != null) {
            // release also resets prepared, resumePending, videoUri, valid and videoPosition, so
            // anything set before initPlayer must be set again afterwards.
            release();
            // With a custom player in the config, this returns the same instance that was just
            // released.
            mediaPlayer = createPlayer();
        }
        else {
            mediaPlayer = createPlayer();
        }
        notifyListenersReset();
        mediaPlayer.init(getContext(), playerConfig);
        mediaPlayer.setListener(this);
        // Focus handling is built only when ignoreAudioFocus is false; start, pause and
        // onFirstFrameStart skip focus calls while the helper is null.
        if (!playerConfig.ignoreAudioFocus) {
            audioManager = (AudioManager) getContext().getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
            audioFocusHelper = new AudioFocusHelper();
        }
        if (playerConfig.muted) {
            setMute(true);
        }
    }

    /**
     * Needs a player; callers run it only after initPlayer or with a reused player. A null render
     * view leaves the container unchanged.
     */
    private void attachRenderView() {
        // 创建render视图
        renderView = mediaPlayer.createRenderView(getContext());
        if (renderView != null) {
            // 设置render视图的关联数据
            renderView.setAspectRatio(playerConfig.aspectRatio);
            renderView.addRenderCallback(this);
            LayoutParams params;
            // render视图是否填充容器
            if (playerConfig.fillParent) {
                params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            }
            else {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            }
            // Centring matters only when fillParent is false and the view wraps its content.
            params.gravity = Gravity.CENTER;
            // 从原父布局移除，再放到容器最下层
            ViewGroup parent = (ViewGroup) renderView.getView().getParent();
            // addView throws if the child still has a parent, so the view is detached first.
            if (parent != null) {
                parent.removeView(renderView.getView());
            }
            videoContainer.setBackgroundColor(playerConfig.backgroundColor);
            // Index 0 keeps the render view below the controller and any other overlays.
            videoContainer.addView(renderView.getView(), 0, params);
        }
    }

    /**
     * A custom player from the config is returned as the same instance each time, so a rebuild
     * after release reuses it.
     */
    private MediaPlayer2 createPlayer() {
        return playerConfig.player != null ? playerConfig.player
            : new DefaultMediaPlayer();
    }

    /**
     * 获取当前缓冲百分比
     *
     * @return 百分比
     */
    public int getBufferPercentage() {
        // 0 without a player.
        return mediaPlayer != null ? mediaPlayer.getBufferedPercent() : 0;
    }

    /**
     * Based on the orientation the Activity requested, not the physical one; sensor or unspecified
     * requests count as not landscape.
     */
    public boolean isLandscape() {
        return getContext() != null
            && (((Activity) getContext()).getRequestedOrientation()
            == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            || ((Activity) getContext()).getRequestedOrientation()
            == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    }

    /**
     * 设置是否锁定屏幕方向
     */
    public void setLock(boolean locked) {
        // Read only by the orientation listener, so a lock stops sensor-driven rotation and
        // nothing else.
        this.locked = locked;
    }

    /**
     * 获取锁定状态
     */
    public boolean getLockState() {
        return this.locked;
    }

    /**
     * Takes the old controller out of the listeners and view tree, then adds the new one as a
     * listener and full-size view. An intercept's container takes priority over the inner one. The
     * controller must not be null, because setMediaControl is called on it.
     */
    @Override public void setVideoController(BaseVideoController controller) {
        if (videoController != null && listeners != null) {
            listeners.remove(videoController);
        }
        removeVideoController();
        videoController = controller;
        addListener(controller);
        controller.setMediaControl(this);
        if (mediaIntercept != null && mediaIntercept.getVideoContainer() != null) {
            mediaIntercept.getVideoContainer().addView(videoController,
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        else {
            videoContainer.addView(videoController,
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Leaves the listeners list untouched; setVideoController removes the controller from it
     * separately, and destroy clears the whole list.
     */
    public void removeVideoController() {
        if (videoController != null) {
            videoController.detach();
            ViewGroup parent = (ViewGroup) videoController.getParent();
            if (parent != null) {
                parent.removeView(videoController);
            }
            videoController = null;
        }
    }

    /**
     * 添加播放器监听器
     */
    @Override public void addListener(PlayerListener listener) {
        // Duplicates are ignored, so a listener is called once per event however often it is
        // added.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override public void setMediaIntercept(MediaIntercept intercept) {
        this.mediaIntercept = intercept;
    }

    public LinkedHashMap<String, String> getDefinitionData() {
        return definitionData;
    }

    /**
     * Only stored and returned; nothing in this class reads it.
     */
    public void setDefinitionData(LinkedHashMap<String, String> definitionData) {
        this.definitionData = definitionData;
    }

    @Override
    public void retry() {
        // A pending pause would otherwise be applied once the rebuilt player prepares.
        pendingPause = false;

        // Kept in locals because release sets videoUri to null and resets startPosition, which
        // is used to resume from the last known position.
        Uri temp = videoUri;
        long position = startPosition;

        release();

        // Forces a new player and resumes from the saved position; if no URI was set, play returns
        // without doing anything.
        play(temp, position);
    }

    /**
     * Returns the live list, so changes made by the caller affect dispatch; while listeners is
     * null, a new empty list is returned instead.
     */
    public ArrayList<PlayerListener> getListeners() {
        return listeners == null ? new ArrayList<PlayerListener>() : listeners;
    }

    /**
     * Swaps in a new list, so a dispatch loop already running over the old list keeps iterating it
     * unchanged.
     */
    void clearListeners() {
        if (listeners != null) {
            listeners = new ArrayList<>();
        }
    }

    @Override
    public void onSurfaceCreated(@NonNull RenderSurface surface, int width, int height) {
        Logger.debug(TAG, "surfaceCreated  ");

        // Stores the surface so that release can free its texture; surfaceDestroyed is written
        // here and in onSurfaceDestroyed.
        surfaceDestroyed = false;

        this.renderSurface = surface;
    }

    @Override
    public void onSurfaceSizeChanged(@NonNull RenderSurface surface, int format, int width,
                                     int height) {
        Logger.debug(TAG, "onSurfaceTextureSizeChanged");

    }

    public Uri getPlayUri() {
        return videoUri;
    }

    @Override
    public void onSurfaceDestroyed(@NonNull RenderSurface surface) {
        Logger.debug(TAG, "onSurfaceDestroyed");

        surfaceDestroyed = true;
    }

    private boolean surfaceDestroyed;

    @Override
    public void onSurfaceAvailable(@NonNull RenderSurface surface) {
        // Each call wraps the texture in a new Surface for the player; without a player or a
        // texture, nothing happens.
        if (mediaPlayer != null & surface.getSurfaceTexture() != null) {
            mediaPlayer.setSurface(new Surface(surface.getSurfaceTexture()));
        }
    }

    /**
     * Toggles FLAG_FULLSCREEN with a bitmask. On API 21 and above it also sets the system UI
     * flags; because | binds tighter than ?:, the three OR-ed flags form only the non-fullscreen
     * value, so leaving full screen shows the bars while layout stays extended and stable. A null
     * Boolean would throw on unboxing.
     */
    void setFullscreenFlags(Activity activity, Boolean fullscreen) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (fullscreen) {
            winParams.flags |= flag;
        }
        else {
            winParams.flags &= ~flag;
        }
        window.setAttributes(winParams);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                int uiFlag = fullscreen ? getFullscreenUiFlags() : View.SYSTEM_UI_FLAG_VISIBLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(uiFlag);
            }
        }
    }

    private int getFullscreenUiFlags() {
        // Hides navigation and dims the bars; from API 16 it also adds sticky immersive mode, full
        // screen and layout flags, so content draws under the hidden bars.
        int flags = View.SYSTEM_UI_FLAG_LOW_PROFILE
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        return flags;
    }

    /**
     * Same live list as getListeners, returned as a raw List.
     */
    public List getMediaPlayerListeners() {
        return getListeners();
    }
}
