package com.norvarel.open.qbase.videoplayer.core;

/**
 * Playback operations a controller drives. setVideoController and addListener register the receivers
 * of PlayerListener events.
 */
public interface MediaControl {

    void start();

    void pause();

    void reset();

    void release();

    void stop();

    void resume();

    /**
     * Releases the player and plays the same uri again.
     */
    void retry();

    /**
     * Releases the player for good and drops its listeners and controller.
     */
    void destroy();

    void seekTo(long time);

    boolean isPlaying();

    long getWatchTime();

    long getCurrentPosition();

    long getDuration();

    void setVideoController(BaseVideoController view);

    void addListener(PlayerListener videoListener);

    void setMediaIntercept(MediaIntercept intercept);
}
