/*
 * Events a MediaPlayer2 backend sends to the listener set by setListener; only onError returns a
 * value.
 */
package com.norvarel.open.qbase.videoplayer.player;

public interface PlayerCallback {
    void onPrepared();

    void onFirstFrameStart();

    /**
     * Returns whether the error was handled.
     */
    boolean onError(int what, String extra);

    void onVideoSizeChanged(int width, int height);

    void onLoadStart(int buffer);

    void onLoadEnd(int buffer);

    void onSeekStart();

    /**
     * The position travels with the percent so one call reports both.
     */
    void onBufferingUpdate(int percent, int position);

    void onCompletion();

    void onPlayingChanged(boolean isPlaying);
}
