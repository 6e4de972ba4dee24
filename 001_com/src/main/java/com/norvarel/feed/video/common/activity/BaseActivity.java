/*
 * Base activity that logs each lifecycle step, attaches a Slidr swipe-to-finish gesture in
 * onCreate, and styles the status bar whenever content is set. Subclasses change behaviour only
 * through the protected hooks: isSlidrEnabled and shouldUseDefaultSlidr choose whether and how
 * Slidr is attached, and isStatusBarLight, isStatusBarColorEnabled and getStatusBarColor drive the
 * status bar. On API 26 exactly, when the theme is translucent or floating, reflection clears the
 * declared orientation before super.onCreate and later orientation requests are dropped. Methods
 * bracket their bodies with MethodBeat.i and MethodBeat.o carrying one number, and o is called on
 * early returns too.
 */
package com.norvarel.feed.video.common.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.utils.LogUtil;
import com.norvarel.feed.video.utils.StatusBarUtils2;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrListener;
import com.r0adkll.slidr.model.SlidrPosition;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseActivity extends AppCompatActivity {

    public static final float DISTANCE_THRESHOLD = 0.35f;
    public static final float DISTANCE_THRESHOLD_FOR_NOT_SIDE = 0.5f;

    public final boolean EDGE = false;


    // listener for slidr
    protected SlidrListener slidrConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodBeat.i(3967);
        LogUtil.log("onCreate", this);
        // Android 8.0 透明Activity：先通过反射重置屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isWindowTranslucent()) {
            // The equality test limits this to API 26 alone, and it must run before super.onCreate
            // so the orientation is already unspecified when the platform's own onCreate handling
            // reads it.
            LogUtil.log("onCreate fixOrientation when Oreo, result = " + resetScreenOrientation(), this);
        }
        // Placed after the orientation reset and before initSlidr, so Slidr attaches to an
        // activity that has finished its base creation.
        super.onCreate(savedInstanceState);

        initSlidr();
        MethodBeat.o(3967);
    }

    /**
     * 设置屏幕显示方向
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 with a translucent window the request is only logged and discarded, keeping
        // the unspecified orientation set in onCreate; every other case goes straight to the
        // platform.
        MethodBeat.i(3968);
        // 非透明主题直接强制设置屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isWindowTranslucent()) {
            LogUtil.log("avoid calling setRequestedOrientation when Oreo.", this);
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
        MethodBeat.o(3968);
    }

    /**
     * Reads the framework's internal Window styleable array by reflection, resolves those
     * attributes against the current theme and passes them to the hidden static
     * ActivityInfo.isTranslucentOrFloating. Any failure is caught and yields false, so the window
     * is then treated as opaque and the Oreo handling is skipped.
     */
    private boolean isWindowTranslucent() {
        MethodBeat.i(3969);
        boolean result = false;
        try {
            @SuppressLint("PrivateApi") Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
            Field windowField = styleableClass.getField("Window");
            int[] styleableRes = (int[]) windowField.get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            result = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodBeat.o(3969);
        return result;
    }

    /**
     * 重置屏幕方向
     */
    private boolean resetScreenOrientation() {
        MethodBeat.i(3970);
        try {
            // Writes -1, the unspecified orientation, into the ActivityInfo the Activity holds
            // privately; returns false only when the field cannot be read or written.
            Field f = Activity.class.getDeclaredField("mActivityInfo");
            f.setAccessible(true);
            ActivityInfo o = (ActivityInfo) f.get(this);
            o.screenOrientation = -1;
            f.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
            MethodBeat.o(3970);
            return false;
        }
        MethodBeat.o(3970);
        return true;
    }


    protected boolean isSlidrEnabled() {
        return true;
    }

    /**
     * Only consulted on the custom path, when shouldUseDefaultSlidr returns false;
     * initDefaultSlidr always uses LEFT.
     */
    protected SlidrPosition getSlidrPosition() {
        return SlidrPosition.LEFT;
    }


    /**
     * Also gates status bar styling in onContentChanged, so returning false both selects the
     * custom Slidr config and leaves the status bar untouched.
     */
    protected boolean shouldUseDefaultSlidr() {
        return true;
    }

    protected boolean isStatusBarLight() {
        return true;
    }

    protected boolean isStatusBarColorEnabled() {
        return true;//是否设置状态栏颜色
    }

    protected int getStatusBarColor() {
        MethodBeat.i(3971);
        // Fully opaque white for a light status bar, opaque black otherwise; the top byte 0xff is
        // the alpha.
        int color = isStatusBarLight() ? 0xffffffff : 0xff000000;
        MethodBeat.o(3971);
        return color;
    }


    /**
     * The custom branch differs from initDefaultSlidr only by adding primary_dark as the secondary
     * color and honouring getSlidrPosition; scrim, thresholds and edge settings match.
     */
    protected void initSlidr() {
        MethodBeat.i(3972);
        if (!isSlidrEnabled()) {
            MethodBeat.o(3972);
            return;
        } else {
            if (shouldUseDefaultSlidr()) {
                initDefaultSlidr();
            } else {
                // color config for slidr
                int primary = getResources().getColor(R.color.primary);
                int primaryDark = getResources().getColor(R.color.primary_dark);
                int secondary = 0xff000000;
                Slidr.attach(this, new SlidrConfig.Builder()
                        .primaryColor(primary)
                        .secondaryColor(primaryDark)
                        .scrimColor(secondary)
                        .position(getSlidrPosition())
                        .scrimStartAlpha(0.8f)
                        .scrimEndAlpha(0f)
                        .velocityThreshold(5f)
                        .distanceThreshold(0.5f)
                        .edge(false)
                        .listener(slidrConfig)
                        .build()
                );
            }

        }
        MethodBeat.o(3972);
    }

    protected void initDefaultSlidr() {
        MethodBeat.i(3973);
        int primary = getResources().getColor(R.color.primary);
        int secondary = 0xff000000;

        Slidr.attach(this, new SlidrConfig.Builder()
                .primaryColor(primary)
                .scrimColor(secondary)
                .position(SlidrPosition.LEFT)
                .scrimStartAlpha(0.8f)
                .scrimEndAlpha(0f)
                .velocityThreshold(5f)
                .distanceThreshold(0.5f)
                .edge(false)
                .listener(slidrConfig)
                .build()
        );
        MethodBeat.o(3973);
    }

    @Override
    public void onContentChanged() {
        MethodBeat.i(3974);
        super.onContentChanged();
        // Runs after every content change, so the style is reapplied each time setContentView is
        // called; nothing is styled on the custom Slidr path.
        if (shouldUseDefaultSlidr()) {
            StatusBarUtils2.setStatusBarStyle(this, true, isStatusBarLight());
            if (isStatusBarColorEnabled()) {
                StatusBarUtils2.setContentStatusBarColor(this, getStatusBarColor());
            }
        }
        MethodBeat.o(3974);
    }

    @Override
    protected void onPause() {
        MethodBeat.i(3975);
        super.onPause();
        LogUtil.log("onPause", this);
        MethodBeat.o(3975);
    }

    @Override
    protected void onResume() {
        MethodBeat.i(3976);
        super.onResume();
        LogUtil.log("onResume", this);
        MethodBeat.o(3976);
    }

    @Override
    protected void onStart() {
        MethodBeat.i(3977);
        super.onStart();
        LogUtil.log("onStart", this);
        MethodBeat.o(3977);
    }

    @Override
    protected void onStop() {
        MethodBeat.i(3978);
        super.onStop();
        LogUtil.log("onStop", this);
        MethodBeat.o(3978);
    }

    @Override
    protected void onDestroy() {
        MethodBeat.i(3979);
        super.onDestroy();
        LogUtil.log("onDestroy", this);
        MethodBeat.o(3979);
    }


    /**
     * Ignores the view and finishes; the View parameter only gives it a click-handler signature.
     */
    public void onBack(View view) {
        MethodBeat.i(3980);
        finish();
        MethodBeat.o(3980);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reports focus changes through MethodBeat.at rather than the i and o pair used elsewhere.
        MethodBeat.at(this, hasFocus);
    }
}
