package com.norvarel.open.qbase.player;

/**
 * Stops the app's audio playback, e.g. before a video starts.
 */
public interface AudioPlayerService {

    /**
     * Implementations stop whatever audio is playing; there is no return value to report a
     * failure.
     */
    void stopPlay();
}
