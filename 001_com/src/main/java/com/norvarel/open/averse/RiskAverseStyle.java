/*
 * Carries the color resource, drawable resource and close-area placement that a provider returns
 * for the permission dialog.
 */
package com.norvarel.open.averse;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

public class RiskAverseStyle {

    @ColorRes
    private int colorRes;

    @DrawableRes
    private int drawableRes;
    private CloseLayoutMode closeLayoutMode;


    @ColorRes
    public int getColorRes() {
        return colorRes;
    }

    @DrawableRes
    public int getDrawableRes() {
        return drawableRes;
    }

    public CloseLayoutMode getCloseLayoutMode() {
        return closeLayoutMode;
    }


    /**
     * Places the close area at the top or the bottom.
     */
    public enum CloseLayoutMode {
        TOP, BOTTOM
    }
}
