/*
 * Sets up the status bar for an activity, picking a path by API level: from 23, from 21 and from
 * 19, and doing nothing below 19. From 21 up, immersive mode makes the bar transparent and lets
 * content draw behind it. On 19 the bar is made translucent, the root content view is pushed down
 * by a top margin, and a coloured view tagged "statusBarView" is added to the decor view. Before
 * touching the margin, each path calls adjustTopMarginForStatusBar to remove an earlier tint view
 * and undo its margin, so repeated calls do not stack. The manufacturer-specific dark-icon setters
 * and wrapWithStatusBarColor can also be called directly.
 */
package com.norvarel.feed.video.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norvarel.feed.video.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils2 {
    /**
     * Used as the status bar colour on API 21–22 when dark icons cannot be set, and as the tint
     * view's colour on API 19–20.
     */
    public static final int defaultStatusBarColor = Color.rgb(0xbf, 0xbf, 0xc0);

    /**
     * The checks run from the highest level down, because a device at 23 also passes the 21 and 19
     * tests. isLightNavigationBar selects dark status bar icons.
     */
    public static void setStatusBarStyle(Activity activity, boolean isNeedImmersive, boolean isLightNavigationBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            applyStatusBarApi23(activity, isNeedImmersive, isLightNavigationBar);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyStatusBarApi21(activity, isNeedImmersive, isLightNavigationBar);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            applyStatusBarApi19(activity, isNeedImmersive, isLightNavigationBar);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void applyStatusBarApi23(Activity activity, boolean isNeedImmersive, boolean isLightNavigationBar) {
        try {
            Window window = activity.getWindow();
            // setStatusBarColor only has an effect when the window draws the system bar
            // backgrounds and the translucent status flag is cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (isNeedImmersive) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);

                if (isLightNavigationBar) {
                    // LIGHT_STATUS_BAR gives dark icons. LAYOUT_FULLSCREEN together with
                    // LAYOUT_STABLE lets content draw under the bar while keeping insets steady.
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                } else {
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            } else {
                // setSystemUiVisibility replaces all of the flags, so this branch also clears any
                // layout-fullscreen flags set by an earlier immersive call.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (isLightNavigationBar) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }

            // The first child of the content frame is the activity's own layout; it is null before
            // setContentView.
            ViewGroup contentView = window.findViewById(Window.ID_ANDROID_CONTENT);
            View rootView = contentView.getChildAt(0);
            if (rootView != null) {
                // The tint and margin left by an earlier API 19 call are removed first. insets are
                // then re-sent so the view lays out again with fitsSystemWindows off.
                adjustTopMarginForStatusBar(activity,rootView);
                rootView.setFitsSystemWindows(false);
                ViewCompat.requestApplyInsets(rootView);
            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * Reads the platform's status_bar_height dimension by name and returns 0 if the identifier is
     * not found.
     */
    public static int getStatusBarHeight(final Context context) {
        int result = 0;
        int resourceId = context.getResources().
                getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)  {
            result = context.getResources().getDimensionPixelOffset(resourceId);
        }
        return result;
    }

    /**
     * Finds the tint view by the tag set in addStatusBarView and returns true only when one was
     * removed.
     */
    static boolean removeStatusBarView(final Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View statusView = decorView.findViewWithTag("statusBarView");
        if (statusView != null) {
            decorView.removeView(statusView);
            return true;
        }
        return false;
    }

    /**
     * The margin is reduced only when a tint view was actually removed, so a margin that was never
     * added is left alone. With height 63, a margin of 72 becomes 9, and a margin of 40 becomes 0
     * because of the clamp. The cast requires the root view's parent to give it
     * FrameLayout.LayoutParams.
     */
    static void adjustTopMarginForStatusBar(final Activity activity, View rootView) {
        if (removeStatusBarView(activity)) {
            if (rootView != null) {
                int statusBarHeight = getStatusBarHeight(activity);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                params.topMargin = Math.max(params.topMargin - statusBarHeight, 0);
                rootView.setLayoutParams(params);

                //remove mark
                rootView.setTag(null);
            }
        }
    }

    /**
     * Returns false at once on other manufacturers. The window flags and LIGHT_STATUS_BAR are set
     * before any reflection, so they stay in place even if a later step throws and false is
     * returned.
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        if (!"xiaomi".equalsIgnoreCase(Build.MANUFACTURER))
            return false;

        try {
            Class<? extends Window> clazz = activity.getWindow().getClass();
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Window window = activity.getWindow();

            //set status bar mode
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);

            Method extraFlagField = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
            // The flag value is passed as the mask, so only that bit is changed: it is set when
            // darkmode is true and cleared otherwise.
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Toggles one bit in a hidden int field of the window attributes and reapplies them. For
     * example, if the field holds 0b0100 and the bit is 0b0001, dark mode gives 0b0101 and
     * clearing gives 0b0100 again.
     */
    public static boolean setMeizuStatusBarDarkMode(Activity activity, boolean darkmode) {
        if (!"meizu".equalsIgnoreCase(Build.MANUFACTURER))
            return false;

        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (darkmode) {
                value |= bit;
            } else {
                value &= ~bit;
            }

            meizuFlags.setInt(lp, value);
            // The change takes effect only once the modified attributes are set back on the
            // window.
            activity.getWindow().setAttributes(lp);
            return true;
        } catch (Exception e) {

            return false;
        }
    }

    /**
     * LIGHT_STATUS_BAR needs API 23, so on 21–22 dark icons are only tried through the two
     * manufacturer setters.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void applyStatusBarApi21(Activity activity, boolean isNeedImmersive, boolean isLightNavigationBar) {
        Window window = activity.getWindow();

        //set status bar mode
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (isNeedImmersive) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // fall back to a grey status bar when dark icons are not supported
            if (isLightNavigationBar) {
                // The second setter runs only if the first returns false. Each setter returns
                // false on devices it does not match, so on other devices the bar gets the default
                // colour.
                if (!setMiuiStatusBarDarkMode(activity, true) && !setMeizuStatusBarDarkMode(activity, true)) {
                    window.setStatusBarColor(defaultStatusBarColor);
                } else {
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                window.setStatusBarColor(Color.TRANSPARENT);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        } else {
            // Non-immersive mode keeps the system's translucent bar, with content laid out below
            // it.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

        // Unlike the API 23 path there is no catch here, so a missing content view throws to the
        // caller.
        ViewGroup contentView = window.findViewById(Window.ID_ANDROID_CONTENT);
        View rootView = contentView.getChildAt(0);
        if (rootView != null) {
            adjustTopMarginForStatusBar(activity, rootView);
            rootView.setFitsSystemWindows(false);
            ViewCompat.requestApplyInsets(rootView);
        }
    }

    /**
     * API 19 has no setStatusBarColor, so the bar's colour comes from a view drawn behind the
     * translucent bar.
     */
    private static void applyStatusBarApi19(Activity activity, boolean isEnableImmersive, boolean isLightNavigationBar) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        //必须添加statusBarTintView，才能改变状态栏颜色
        ViewGroup contentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
        View rootView = contentView.getChildAt(0);
        if (rootView != null) {
            //set margin
            int statusBarHeight = getStatusBarHeight(activity);
            // The margin is adjusted before it is increased, so repeated calls stay stable. With
            // height 60 and an original margin of 0, the first call gives 0+60. A second call
            // removes the old tint, goes back to 60−60=0, adds 60 again and leaves a single tint
            // view.
            adjustTopMarginForStatusBar(activity, rootView);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            params.topMargin += statusBarHeight;
            rootView.setLayoutParams(params);

            //set backgroud
            addStatusBarView(activity, defaultStatusBarColor, statusBarHeight);

            rootView.setFitsSystemWindows(false);
        }

    }

    /**
     * The decor view is a FrameLayout, so gravity TOP with full width and the bar's height places
     * the view exactly over the status bar area.
     */
    private static View addStatusBarView(final Activity activity, int color, int statusBarHeight) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();

        View statusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        statusBarTintView.setBackgroundColor(color);

        // set mark
        statusBarTintView.setTag("statusBarView");

        decorView.addView(statusBarTintView);
        return statusBarTintView;
    }

    public static void setContentStatusBarColor(Activity activity, int statusColor) {
        ViewGroup contentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
        // Wraps the activity's own layout, the first child of the content frame.
        wrapWithStatusBarColor(contentView.getChildAt(0), statusColor);
    }

    /**
     * Puts targetView into a vertical LinearLayout under a coloured view as tall as the status
     * bar, and puts that wrapper where targetView was. A view with no parent is left unchanged,
     * and a second call adds a second wrapper because nothing checks for an existing bar.
     */
    public static void wrapWithStatusBarColor(View targetView, int statusColor) {
        if (targetView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) targetView.getParent();
        if (parent != null) {
            LinearLayout wrapperLayout = new LinearLayout(targetView.getContext());
            wrapperLayout.setOrientation(LinearLayout.VERTICAL);
            wrapperLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            View statusBarView = new View(targetView.getContext());
            //the id to mark custom status bar
            statusBarView.setId(R.id.feed_id_custom_status_bar);
            statusBarView.setBackgroundColor(statusColor);
            wrapperLayout.addView(statusBarView, new LinearLayout.LayoutParams
                    (FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight
                            (targetView.getContext())));
            // The target has to leave its old parent before it is added to the wrapper, since a
            // view can have only one parent.
            parent.removeView(targetView);
            wrapperLayout.addView(targetView);
            // The index argument equals -1, so the wrapper is added as the parent's last child.
            parent.addView(wrapperLayout, FrameLayout.LayoutParams.MATCH_PARENT, new ViewGroup
                    .LayoutParams
                    (ViewGroup.LayoutParams
                            .MATCH_PARENT, ViewGroup.LayoutParams
                            .MATCH_PARENT));
        }
    }

}
