package com.norvarel.framework.core.utils;

/**
 * Guards against repeated taps. The window is shared by every caller of the same view id.
 */
public class ClickUtil {
    private static final long DEFAULT_INTERVAL = 500L;
    private static long lastClickTime;
    private static int lastViewId = -1;

    public static boolean isFastClick() {
        // Shares id -1 and its window with isFastDoubleClick(), so a call to either blocks a quick
        // call to the other.
        return isFastDoubleClick(-1, DEFAULT_INTERVAL);
    }

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1, DEFAULT_INTERVAL);
    }

    public static boolean isFastDoubleClick(int viewId) {
        return isFastDoubleClick(viewId, DEFAULT_INTERVAL);
    }

    /**
     * True when the same view id was clicked less than intervalMillis ago; such a click does not
     * restart the window.
     */
    public static synchronized boolean isFastDoubleClick(int viewId, long intervalMillis) {
        long now = System.currentTimeMillis();
        // The >= 0 check counts a clock set backwards as a new click. With 500 ms, clicks at 0,
        // 300 and 600 give false, true, false.
        if (viewId == lastViewId && now - lastClickTime >= 0 && now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        lastViewId = viewId;
        return false;
    }
}
