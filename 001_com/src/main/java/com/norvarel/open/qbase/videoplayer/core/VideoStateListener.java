package com.norvarel.open.qbase.videoplayer.core;

/**
 * No-op PlayerListener base; subclasses override only the events they need.
 */
public class VideoStateListener extends EmptyVideoListener {
}
