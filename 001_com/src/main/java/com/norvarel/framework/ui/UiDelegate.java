package com.norvarel.framework.ui;

import android.graphics.drawable.Drawable;

/**
 * Host theme for the framework UI kit; 0 colours and null drawables keep the kit's defaults.
 */
public interface UiDelegate {

    /**
     * Returning 0 keeps the default, so fully transparent black cannot be chosen.
     */
    int getTextColor();

    int getSecondaryTextColor();

    int getDividerColor();

    int getBottomDividerColor();

    Drawable getBubbleBackgroundDrawable();

    int getBubbleTitleColor();

    int getBubbleSubtitleColor();
}
