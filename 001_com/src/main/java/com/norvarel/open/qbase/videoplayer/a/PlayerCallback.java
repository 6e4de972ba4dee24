package com.norvarel.open.qbase.videoplayer.a;

/**
 * Events a MediaPlayer2 backend delivers to the callback passed to setListener.
 */
public interface PlayerCallback {
    void onPrepared();

    void onStart();

    boolean onInfo(int what, String extra);

    void onVideoSizeChanged(int width, int height);

    void onPlayerState(int state);

    void onSeekComplete(int sessionId, int position);

    void onBufferingUpdate(int position);

    void onCompletion();

    void onStop();

    void onPlayingChanged(boolean isPlaying);
}
