// Stand-in for the Qkm native video player SDK's play statistics (the real SDK is not served).
package com.cydarex.media.player;

public class QkmPlayData {
    /** Which engine played: here always the platform MediaPlayer. */
    public String mMediaPlayerType = "android";
    public String mUrl;
    public long mDuration;
    public long mPrepareMs;
}
