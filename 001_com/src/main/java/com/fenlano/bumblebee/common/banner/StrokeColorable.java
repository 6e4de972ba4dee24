package com.fenlano.bumblebee.common.banner;

/**
 * An interface indicates that the view can apply stroke color.
 *
 * @see com.norvarel.open.common.R.i#RCAttrs_stroke_color
 */
public interface StrokeColorable {

    /**
     * Called by RoundCornerHelper.refreshStrokeColor with the colour resolved for the view's
     * current state.
     */
    void setStrokeColor(int color);
}
