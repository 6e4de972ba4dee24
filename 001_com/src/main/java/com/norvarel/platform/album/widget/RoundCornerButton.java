package com.norvarel.platform.album.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Round-cornered choose button of the music list: outlined when not chosen, filled when chosen.
 */
public class RoundCornerButton extends Button {
    private final GradientDrawable background = new GradientDrawable();

    public RoundCornerButton(Context context) {
        this(context, null);
    }

    public RoundCornerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 14dp in pixels; for example, a density of 3 gives 42px.
        background.setCornerRadius(getResources().getDisplayMetrics().density * 14);
        setBackground(background);
        setUnselectedState();
    }

    public void setSelectedState() {
        setSelected(true);
        background.setColor(Color.parseColor("#FF3A3A"));
        // A stroke width of 0 drops the outline while the button is filled.
        background.setStroke(0, Color.TRANSPARENT);
        setTextColor(Color.WHITE);
    }

    public void setUnselectedState() {
        setSelected(false);
        background.setColor(Color.TRANSPARENT);
        // A 1dp outline, cut to whole pixels; for example, a density of 1.5 gives 1px.
        background.setStroke((int) getResources().getDisplayMetrics().density, Color.parseColor("#FF3A3A"));
        setTextColor(Color.parseColor("#FF3A3A"));
    }
}
