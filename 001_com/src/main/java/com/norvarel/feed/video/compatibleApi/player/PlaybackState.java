/*
 * Holds a single int playback state that PlayerViewHost.bindState receives.
 */
package com.norvarel.feed.video.compatibleApi.player;

/**
 * 播放状态封装类
 *
 */
public class PlaybackState {
    public int state;
}
