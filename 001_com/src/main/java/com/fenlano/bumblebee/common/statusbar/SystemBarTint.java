/*
 * Overlays a colored View of status bar height on top of an activity's decor view, so a color
 * shows under a translucent status bar. The constructor enables tinting if the theme's
 * windowTranslucentStatus attribute or the window's FLAG_TRANSLUCENT_STATUS is set, and only then
 * creates the view. The setters act on that view only when tinting is enabled and otherwise do
 * nothing.
 */
package com.fenlano.bumblebee.common.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class SystemBarTint {
    private boolean tintVisible;
    /**
     * Guards each use of statusBarView, which stays null when this is false.
     */
    private boolean tintEnabled;
    private View statusBarView;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public SystemBarTint(Activity activity) {
        MethodBeat.i(3094);
        Window window = activity.getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TypedArray a = activity.obtainStyledAttributes(new int[]{
                    android.R.attr.windowTranslucentStatus,
            });
            try {
                tintEnabled = a.getBoolean(0, false);
            } finally {
                a.recycle();
            }

            // Checking the window flag as well as the theme lets tinting work when translucency
            // was added in code, as makeStatusBarTransparent does.
            WindowManager.LayoutParams attrs = window.getAttributes();
            if ((attrs.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                tintEnabled = true;
            }
        }

        if (tintEnabled) {
            setupStatusBarView(activity, decorView);
        }
        MethodBeat.o(3094);
    }

    private void setupStatusBarView(Activity activity, ViewGroup decorView) {
        MethodBeat.i(3095);
        Log.d("SystemBarTintManager", "setupStatusBarView");
        statusBarView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        // TOP gravity pins the view to the top of the decor view, and adding it last draws it
        // above the content.
        params.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(params);
        // Alpha 0x99 is 153 of 255, about 60% opaque black, until setStatusBarTintColor replaces
        // it; the view stays GONE until shown.
        statusBarView.setBackgroundColor(Color.argb(0x99, 0x00, 0x00, 0x00));
        statusBarView.setVisibility(View.GONE);
        decorView.addView(statusBarView);
        MethodBeat.o(3095);
    }

    /**
     * No cache and no fallback here: when the platform dimen is missing the result is 0 and the
     * overlay has zero height.
     */
    private int getStatusBarHeight(Activity activity) {
        MethodBeat.i(3096);
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int result = 0;
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        MethodBeat.o(3096);
        return result;
    }

    public void setStatusBarVisible(boolean show) {
        MethodBeat.i(3097);
        tintVisible = show;
        if (tintEnabled) {
            statusBarView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        MethodBeat.o(3097);
    }

    public void setStatusBarTintColor(int color) {
        MethodBeat.i(3098);
        if (tintEnabled) {
            statusBarView.setBackgroundColor(color);
        }
        MethodBeat.o(3098);
    }
}
