package com.lechuan.midunovel.videoplayer.core;

/**
 * Stand-in for the Midu player's SimpleMediaPlayerListener, the base of player event listeners.
 */
public class SimpleMediaPlayerListener {
}
