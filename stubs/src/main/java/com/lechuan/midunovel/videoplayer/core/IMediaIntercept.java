package com.lechuan.midunovel.videoplayer.core;

/**
 * Stand-in for the Midu player's IMediaIntercept marker: a controller that may intercept playback.
 */
public interface IMediaIntercept {
}
