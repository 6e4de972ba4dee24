package com.fenlano.bumblebee.common.window;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Screen and status-bar sizes in pixels, for sizing float windows.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getScreenHeight(context, true);
    }

    /**
     * With real, the whole display including the navigation bar; otherwise the usable height.
     */
    public static int getScreenHeight(Context context, boolean real) {
        if (!real) {
            // DisplayMetrics height leaves out system decorations such as the navigation bar.
            return context.getResources().getDisplayMetrics().heightPixels;
        }
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // The real size includes the navigation bar; getRealSize needs API 17.
        manager.getDefaultDisplay().getRealSize(size);
        return size.y;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A missing system dimen gives 0 rather than throwing.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
