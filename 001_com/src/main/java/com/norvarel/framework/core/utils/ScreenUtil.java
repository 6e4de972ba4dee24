package com.norvarel.framework.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * dp to px conversions and screen sizes. The context-free forms use the system display metrics.
 */
public class ScreenUtil {

    private static int toPx(DisplayMetrics metrics, float dp) {
        // Adding 0.5 rounds positive sizes to the nearest pixel, e.g. 1 dp at density 1.5 gives 2
        // px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics) + 0.5f);
    }

    private static DisplayMetrics metrics(Context context) {
        // A null context falls back to the system metrics, which can differ from an activity's own
        // resources.
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return toPx(metrics(null), dp);
    }

    public static int dp2px(Context context, float dp) {
        return toPx(metrics(context), dp);
    }

    public static int dp2pxNoContext(float dp) {
        return dp2px(dp);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2pxWithContext(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int convertDip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    /**
     * Like dpToPx, but a non-zero size never rounds down to 0 px.
     */
    public static int dpToPxSize(float dp) {
        int px = dp2px(dp);
        // 0.2 dp at density 1 rounds to 0, so 1 px is returned instead.
        return px == 0 && dp > 0 ? 1 : px;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // The platform's status_bar_height dimen; when it is missing the id is 0 and 24 dp is
        // used.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : dp2px(context, 24);
    }
}
