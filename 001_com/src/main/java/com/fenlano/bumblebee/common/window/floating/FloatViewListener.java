package com.fenlano.bumblebee.common.window.floating;

/**
 * Listener a float window hands to the view it shows.
 */
public interface FloatViewListener {
}
