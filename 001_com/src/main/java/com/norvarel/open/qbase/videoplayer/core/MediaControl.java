package com.norvarel.open.qbase.videoplayer.core;

/**
 * Playback operations a controller drives. attachView and setVideoListener register the receivers
 * of PlayerListener events.
 */
public interface MediaControl {

    void start();

    void pause();

    void reset();

    void release();

    void seekTo(long time);

    boolean isPlaying();

    long getWatchTime();

    long getCurrentPosition();

    long getDuration();

    void attachView(BaseVideoController view);

    void setVideoListener(PlayerListener videoListener);

    void setMediaIntercept(MediaIntercept intercept);
}
