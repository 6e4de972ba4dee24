package com.lechuan.midunovel.videoplayer.core;

/**
 * Stand-in for the Midu player's playback control.
 */
public interface IMediaPlayerControl {
    void start();

    void pause();

    void retry();

    boolean isPlaying();
}
