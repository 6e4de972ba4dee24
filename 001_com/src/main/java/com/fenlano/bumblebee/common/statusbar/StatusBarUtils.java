/*
 * Static helpers that change an activity's status bar: coloring it, making it transparent with
 * content drawn beneath it, switching its icons between dark and light, and measuring its height.
 * Coloring uses the platform call from SDK 21 and a SystemBarTint overlay on 19 and 20.
 * setStatusBarDarkMode turns the device into a ROM code that applyDarkModeForRom or
 * clearDarkModeForRom routes to a platform flag or to MIUI or Flyme reflection. The height is
 * cached on first lookup and reused when adding a bar view or a margin.
 */
package com.fenlano.bumblebee.common.statusbar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.norvarel.framework.core.utils.DeviceUtils;
import com.norvarel.open.common.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {
    /**
     * Zero means not yet measured, so a lookup that itself yields 0 is not cached and is repeated
     * on the next call.
     */
    private static int cachedStatusBarHeight = 0;

    /**
     * Below SDK 19 nothing changes. On 19 and 20 makeStatusBarTransparent runs first because its
     * FLAG_TRANSLUCENT_STATUS is what makes the new SystemBarTint create its overlay; each call
     * builds another SystemBarTint and so adds another overlay.
     */
    public static void setStatusBarColor2(Activity activity, int color) {
        MethodBeat.i(3081);
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= 19) {
            makeStatusBarTransparent(activity);
            SystemBarTint tintManager = new SystemBarTint(activity);
            tintManager.setStatusBarVisible(true);
            tintManager.setStatusBarTintColor(color);
        }
        MethodBeat.o(3081);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void makeStatusBarTransparent(Activity activity) {
        MethodBeat.i(3082);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets setStatusBarColor take effect.
        // setSystemUiVisibility replaces every earlier visibility flag, including a
        // light-status-bar flag set by setDarkModeFlagM.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        MethodBeat.o(3082);
    }

    public static void setContentFitsSystemWindows(Activity activity, boolean value) {
        MethodBeat.i(3083);
        if (Build.VERSION.SDK_INT >= 19) {
            // Child 0 of android.R.id.content is the root view from setContentView; it is null
            // before content is set, and then nothing changes.
            View contentView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            if (contentView != null) {
                contentView.setFitsSystemWindows(value);
            }
        }
        MethodBeat.o(3083);
    }

    /**
     * Wraps contentView in a vertical LinearLayout whose first child is a colored View of status
     * bar height with id id_custom_status_bar, pushing the content down by that height. A null
     * view or one without a parent is left alone; a second call nests another wrapper and bar.
     */
    public static void addStatusBarView(View contentView, int color) {
        MethodBeat.i(3084);
        if (contentView == null) {
            MethodBeat.o(3084);
            return;
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            LinearLayout linearLayout = new LinearLayout(contentView.getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            View statusBar = new View(contentView.getContext());
            statusBar.setId(R.id.id_custom_status_bar);
            statusBar.setBackgroundColor(color);
            linearLayout.addView(statusBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(contentView.getContext())));
            // A view that still has a parent cannot be added to another, so it is detached first;
            // the wrapper goes to index -1, the end of the parent's children, not the content's
            // old position.
            parent.removeView(contentView);
            linearLayout.addView(contentView);
            parent.addView(linearLayout, -1, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }
        MethodBeat.o(3084);
    }

    public static void addStatusBarViewToContent(Activity activity, int color) {
        MethodBeat.i(3085);
        View contentView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        addStatusBarView(contentView, color);
        MethodBeat.o(3085);
    }

    /**
     * The SDK check comes first, so MIUI and Flyme devices on SDK 23 or later use the platform
     * flag. Below 23 on other ROMs both branches just paint the bar light gray.
     */
    public static void setStatusBarDarkMode(Activity activity, boolean darkMode) {
        MethodBeat.i(3086);
        boolean isMIUI = DeviceUtils.isMiui();
        boolean isFlyme = DeviceUtils.isFlyme();
        if (darkMode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                applyDarkModeForRom(activity, 3);
            } else if (isMIUI) {
                applyDarkModeForRom(activity, 0);
            } else if (isFlyme) {
                applyDarkModeForRom(activity, 1);
            } else {
                setStatusBarColor2(activity, Color.LTGRAY);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                clearDarkModeForRom(activity, 3);
            } else if (isMIUI) {
                clearDarkModeForRom(activity, 0);
            } else if (isFlyme) {
                clearDarkModeForRom(activity, 1);
            } else {
                setStatusBarColor2(activity, Color.LTGRAY);
            }
        }
        MethodBeat.o(3086);
    }

    /**
     * Codes follow ViewType: 0 MIUI, 1 Flyme, 3 platform flag; any other code, such as 2, matches
     * no case and does nothing.
     */
    public static void applyDarkModeForRom(Activity activity, @ViewType int viewType) {
        MethodBeat.i(3087);
        switch (viewType) {
            case 0:
                setMiuiDarkMode(activity, true);
                break;
            case 1:
                setMeizuDarkMode(activity, true);
                break;
            case 3:
                setDarkModeFlagM(activity, true);
                break;
        }
        MethodBeat.o(3087);
    }

    public static void clearDarkModeForRom(Activity activity, @ViewType int viewType) {
        MethodBeat.i(3088);
        switch (viewType) {
            case 0:
                setMiuiDarkMode(activity, false);
                break;
            case 1:
                setMeizuDarkMode(activity, false);
                break;
            case 3:
                setDarkModeFlagM(activity, false);
                break;
        }
        MethodBeat.o(3088);
    }

    /**
     * Below SDK 23 this does nothing. Both branches replace all visibility flags:
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives dark icons, while false restores the stable
     * full-screen layout of makeStatusBarTransparent.
     */
    public static void setDarkModeFlagM(Activity activity, boolean darkFont) {
        MethodBeat.i(3089);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            if (darkFont) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        MethodBeat.o(3089);
    }

    /**
     * Reads Flyme's flag bit and the window's meizuFlags by reflection and sets or clears that
     * bit: with flags 0b0001 and bit 0b0100, dark gives 0b0101 and light 0b0001. setAttributes
     * writes the params back. If the fields are absent the exception is printed and the window is
     * unchanged.
     */
    public static void setMeizuDarkMode(Activity activity, boolean darkFont) {
        MethodBeat.i(3090);
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (darkFont) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodBeat.o(3090);
    }

    /**
     * Finds MIUI's dark-mode flag by reflection and calls the window's setExtraFlags, passing the
     * flag twice for dark or 0 and the flag for light. getInt ignores its argument for a static
     * field. Failures are printed only.
     */
    public static void setMiuiDarkMode(Activity activity, boolean darkMode) {
        MethodBeat.i(3091);
        try {
            Window window = activity.getWindow();
            Class<? extends Window> clazz = activity.getWindow().getClass();
            @SuppressLint("PrivateApi")
            Class<?> layoutParamsClz = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field darkModeField = layoutParamsClz.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeValue = darkModeField.getInt(layoutParamsClz);
            Method extraFlagsMethod = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (darkMode) {
                extraFlagsMethod.invoke(window, darkModeValue, darkModeValue);
            } else {
                extraFlagsMethod.invoke(window, 0, darkModeValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodBeat.o(3091);
    }

    /**
     * getIdentifier returns 0 when the platform has no status_bar_height dimen, and the app's
     * default_status_bar_height is used instead. The value found is kept for later calls, whatever
     * context they pass.
     */
    public static int getStatusBarHeight(Context context) {
        MethodBeat.i(3092);
        if (cachedStatusBarHeight != 0) {
            MethodBeat.o(3092);
            return cachedStatusBarHeight;
        }
        // 通过xml get
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            cachedStatusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            // 默认getStatusBarHeight 这里是默认值
            cachedStatusBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.default_status_bar_height);
        }
        MethodBeat.o(3092);
        return cachedStatusBarHeight;
    }

    /**
     * Sets rather than adds: with topMargin 8 and a 72 px status bar the margin becomes 80, else
     * 8. Params that aren't MarginLayoutParams throw ClassCastException.
     */
    public static void setTopMarginWithStatusBar(View view, int topMargin, boolean withStatusBarHeight) {
        MethodBeat.i(3093);
        if (view != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (layoutParams != null) {
                if (withStatusBarHeight) {
                    layoutParams.topMargin = getStatusBarHeight(view.getContext()) + topMargin;
                } else {
                    layoutParams.topMargin = topMargin;
                }
                view.setLayoutParams(layoutParams);
            }
        }
        MethodBeat.o(3093);
    }

    // Rom type: 0 MIUI, 1 Flyme, 3 Android 6.0 and above
    @Retention(RetentionPolicy.SOURCE)
    @interface ViewType {
    }
}
