package com.fenlano.bumblebee.common.window.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows one view above other apps (needs the overlay permission) at the given size and position.
 */
public class FloatWindow {

    private WindowManager windowManager;
    private View view;

    /**
     * @param type the caller's kind of window (the callers pass 12 for their full-screen cards);
     *             the window itself is always an application overlay.
     */
    public void show(Context context, int type, View view, FloatWindowParams params) {
        // A second show replaces the view already shown.
        dismiss();
        // Application context, so the window holds no activity.
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // TYPE_PHONE is deprecated from O, where apps may only use APPLICATION_OVERLAY.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so key input stays with whatever is beneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        // Zero or negative sizes mean full screen; x and y count from the top-left.
        layoutParams.width = params.width > 0 ? params.width : WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = params.height > 0 ? params.height : WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.x = params.x;
        layoutParams.y = params.y;
        if (view instanceof FloatView) {
            ((FloatView) view).setParams(params);
            ((FloatView) view).setWindowParams(layoutParams);
        }
        windowManager.addView(view, layoutParams);
        this.view = view;
    }

    public boolean isShowing() {
        return view != null && view.getParent() != null;
    }

    public void dismiss() {
        if (isShowing()) {
            // Removed synchronously; view is cleared even if it was already detached.
            windowManager.removeViewImmediate(view);
        }
        view = null;
    }
}
