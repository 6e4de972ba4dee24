package com.fenlano.bumblebee.common.window.floating;

/**
 * Size and position of a float window, with the screen metrics it was computed from (pixels).
 */
public class FloatWindowParams {
    public int width;
    public int height;
    public int maxWidth;
    public int maxHeight;
    public int screenWidth;
    public int screenHeight;
    public int statusBarHeight;
    /**
     * Offsets from the top-left corner, matching FloatWindow's TOP|START gravity.
     */
    public int x;
    public int y;
}
