/*
 * Events a player sends to its controller and to each listener added through MediaControl.
 * BaseVideoController and EmptyVideoListener both give empty defaults for every method. Playback,
 * loading, surface, fullscreen and lifecycle changes all pass through this one interface.
 */
package com.norvarel.open.qbase.videoplayer.core;

import android.net.Uri;

import org.json.JSONObject;

public interface PlayerListener {
    void onStart();

    void onStop();

    void onResume();

    void onPause();

    /**
     * Both values are sent on each update, so the ratio of current to duration gives the share
     * played.
     */
    void onProgressChanged(long current, long duration);

    void onUriChanged(Uri uri);

    void onPlayingChanged(boolean isPlaying);

    void onLoadingChanged(boolean isLoading);

    void onVideoSizeChanged(int width, int height);

    /**
     * The state is an int whose values are set by the player, not by this interface.
     */
    void onPlayerState(int state);

    void onCompletion();

    void onPrepared();

    /**
     * The message travels with the code, so a listener can show or log it without looking the code
     * up.
     */
    void onError(int errorCode, String message);

    void onFullscreen();

    void onLockChanged(boolean isLock);

    void onReset();

    void onBack();

    void onMediaInfo(JSONObject jsonData);

    /**
     * A percentage, so 0 to 100 in normal use.
     */
    void onBufferingUpdate(int percent);

    void onRelease();

    void onFirstFrameStart();

    /**
     * The buffer argument of onLoadStart and onLoadEnd is passed through from the player as
     * received.
     */
    void onLoadStart(int buffer);

    void onLoadEnd(int buffer);

    void onSeekStart();

    /**
     * A play or start was refused by the MediaIntercept.
     */
    void onIntercepted();

    void onFullscreenChanged(boolean fullscreen);

    /**
     * Sent on destroy: whether the first frame was ever shown.
     */
    void onFirstFrameState(boolean shown);
}
