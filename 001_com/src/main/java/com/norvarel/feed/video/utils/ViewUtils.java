package com.norvarel.feed.video.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Margin helpers (a value is either added to or set as the margin) and colour blending.
 */
public class ViewUtils {

    public enum LAYOUT_MODIFY_MODE {ADD, RESET}

    private static ViewGroup.MarginLayoutParams params(View view) {
        // A null view, or params without margins, makes every modifier do nothing.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return null;
        }
        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }

    private static int apply(LAYOUT_MODIFY_MODE mode, int old, int value) {
        // ADD with an old margin of 10 and a value of 24 gives 34, while RESET gives 24. Repeated
        // ADD calls accumulate.
        return mode == LAYOUT_MODIFY_MODE.ADD ? old + value : value;
    }

    public static void modifyMarginTop(View view, LAYOUT_MODIFY_MODE mode, int value) {
        ViewGroup.MarginLayoutParams lp = params(view);
        if (lp != null) {
            lp.topMargin = apply(mode, lp.topMargin, value);
            // Setting the params again makes the view lay out with the new margin.
            view.setLayoutParams(lp);
        }
    }

    public static void modifyMarginBottom(View view, LAYOUT_MODIFY_MODE mode, int value) {
        ViewGroup.MarginLayoutParams lp = params(view);
        if (lp != null) {
            lp.bottomMargin = apply(mode, lp.bottomMargin, value);
            view.setLayoutParams(lp);
        }
    }

    /**
     * Same as modifyMarginBottom.
     */
    public static void modifyBottomMargin(View view, LAYOUT_MODIFY_MODE mode, int value) {
        modifyMarginBottom(view, mode, value);
    }

    /** Moves the view down by the extra top space (immersive layouts). */
    public static void modifyMargin(View view, LAYOUT_MODIFY_MODE mode, int value) {
        modifyMarginTop(view, mode, value);
    }

    /**
     * Changes only the top margin, like modifyMargin.
     */
    public static void modifyLayout(View view, LAYOUT_MODIFY_MODE mode, int value) {
        modifyMarginTop(view, mode, value);
    }

    /** Status-bar height, the space an immersive page leaves at its top. */
    public static int getExtraMargin(Context context) {
        // Looked up by name among the system dimensions. It is 0 when the platform has none.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Blends two ARGB colours; fraction 0 gives start, 1 gives end. */
    public static int evaluateColor(float fraction, int start, int end) {
        // Alpha uses an unsigned shift so the sign bit does not spread. Channels truncate toward
        // zero; for example, black to white at 0.5 gives 0xFF7F7F7F. Use fractions in 0..1.
        int a = (start >>> 24) + (int) (((end >>> 24) - (start >>> 24)) * fraction);
        int r = ((start >> 16) & 0xff) + (int) ((((end >> 16) & 0xff) - ((start >> 16) & 0xff)) * fraction);
        int g = ((start >> 8) & 0xff) + (int) ((((end >> 8) & 0xff) - ((start >> 8) & 0xff)) * fraction);
        int b = (start & 0xff) + (int) (((end & 0xff) - (start & 0xff)) * fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
