/*
 * Shows dialog content inside a bottom sheet that fills the screen below the status bar, and
 * cancels the dialog once the sheet reaches state 5. Every setContentView overload goes through
 * createContentView, which inflates the sheet container, sizes the sheet, creates the behaviour
 * and attaches the caller's view. onStart then moves that behaviour to state 4. The cancelable and
 * touch-outside flags are read when a tap or accessibility query happens, not captured when the
 * content is built, so later changes to them still apply.
 */
package com.fenlano.bumblebee.video.detail.widgets;

import com.norvarel.feed.video.comment.widgets.BaseBottomSheetBehavior;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v7.app.AppCompatDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.video.R;

/**
 * 常态底部BottomSheetDialog
 */
public class CommentBottomSheetDialog extends AppCompatDialog {
    /**
     * BottomSheetBehavior
     */
    private BaseBottomSheetBehavior<FrameLayout> behavior;
    /**
     * 是否已确定点击空白处的取消配置
     */
    private boolean touchOutsideResolved;
    /**
     * 点击空白处是否取消
     */
    private boolean canceledOnTouchOutside = true;
    /**
     * 是否可取消
     */
    boolean cancelable = true;
    /**
     * 是否使用白色底部导航栏
     */
    private boolean useSolidNavBar = false;

    /**
     * 状态变化监听
     */
    private BaseBottomSheetBehavior.BottomSheetCallback behaviorCallback = new BaseBottomSheetBehavior.BottomSheetCallback() {

        // Only state 5 is acted on; every other settled state leaves the dialog open.
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            MethodBeat.i(1728);
            // 5: 已隐藏
            if (newState == 5) {
                cancel();
            }
            MethodBeat.o(1728);
        }

        // Slide offsets are ignored; only settled states matter here.
        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    public CommentBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        // resolveTheme runs before the super constructor, so it is static and uses only the passed
        // context; a theme of 0 is replaced there.
        super(context, resolveTheme(context, theme));
        MethodBeat.i(1729);
        // Must run before setContentView installs the window decor, because a window feature
        // cannot be requested after content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        MethodBeat.o(1729);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        MethodBeat.i(1730);
        // The layout is inflated inside createContentView against the coordinator, so its root
        // layout params from XML are kept.
        super.setContentView(createContentView(layoutResID, null, null));
        MethodBeat.o(1730);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodBeat.i(1731);
        super.onCreate(savedInstanceState);
        Log.d("basebottomsheet", "oncreate");
        Window window = getWindow();
        if (window != null) {
            // The navigation bar colour and these window flags exist only from API 21.
            if (Build.VERSION.SDK_INT >= 21) {
                if (useSolidNavBar) {
                    getWindow().setNavigationBarColor(Color.parseColor("#ffffff"));
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                } else {
                    // Clearing translucent status and setting FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    // lets the window paint the system bar backgrounds itself, which bar colours
                    // need in order to take effect.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
            }
            // A full-screen window is what gives the sheet room for the height computed in
            // createContentView.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        MethodBeat.o(1731);
    }

    @Override
    public void setContentView(View view) {
        MethodBeat.i(1732);
        // A ready view has no resource id, so 0 is passed; with null params, addView uses the
        // view's own layout params.
        super.setContentView(createContentView(0, view, null));
        MethodBeat.o(1732);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        MethodBeat.i(1733);
        super.setContentView(createContentView(0, view, params));
        MethodBeat.o(1733);
    }

    /**
     * 设置是否可取消
     *
     * @param cancelable boolean
     */
    @Override
    public void setCancelable(boolean cancelable) {
        MethodBeat.i(1734);
        // super always records the value, which also governs back-key cancelling, but the
        // behaviour is updated only on a real change; if no content exists yet, createContentView
        // reads the field later.
        super.setCancelable(cancelable);
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (behavior != null) {
                // Keeps hideable in step with cancelable; the callback above turns state 5 into
                // cancel().
                behavior.setHideable(cancelable);
            }
        }
        MethodBeat.o(1734);
    }

    @Override
    protected void onStart() {
        MethodBeat.i(1735);
        super.onStart();
        if (behavior != null) {
            // Runs each time the dialog starts, so the sheet is reset to state 4 on every show,
            // replacing the state 3 set when the content was built.
            behavior.setState(4);
        }
        MethodBeat.o(1735);
    }

    /**
     * 设置点击空白处是否可以取消
     *
     * @param canceledOnTouchOutside boolean
     */
    @Override
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        MethodBeat.i(1736);
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Turning outside-tap cancelling on forces cancelable on, because the outside-tap listener
        // needs both; turning it off leaves cancelable unchanged.
        if (canceledOnTouchOutside && !cancelable) {
            cancelable = true;
        }
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        // Marking it resolved stops isCancelableOnTouchOutside from later replacing this explicit
        // choice with the theme attribute.
        this.touchOutsideResolved = true;
        MethodBeat.o(1736);
    }

    @Override
    public void dismiss() {
        MethodBeat.i(1737);
        super.dismiss();
        MethodBeat.o(1737);
    }

    @SuppressLint({"WrongConstant", "ClickableViewAccessibility"})
    private View createContentView(int layoutResId, View view, ViewGroup.LayoutParams params) {
        MethodBeat.i(1738);
        // Each call inflates a fresh container and replaces behavior, so only the sheet of the
        // most recent content is tracked.
        final FrameLayout container = (FrameLayout) View.inflate(getContext(), R.layout.munity_base_view_bottom_sheet_dialog, null);
        CoordinatorLayout coordinatorLayout = container.findViewById(R.id.coordinator);
        if (layoutResId != 0 && view == null) {
            // A resource id is used only when no view was given; inflating against the coordinator
            // without attaching keeps the root's XML width and height for the later addView.
            view = getLayoutInflater().inflate(layoutResId, coordinatorLayout, false);
        }
        FrameLayout bottomSheet = coordinatorLayout.findViewById(R.id.design_bottom_sheet);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
        // Example: a 2340 px screen with an 80 px status bar gives a 2260 px sheet, so the sheet
        // stops at the status bar.
        layoutParams.height = getScreenHeight() - ScreenUtil.getStatusBarHeight(getContext());
        bottomSheet.setLayoutParams(layoutParams);
        behavior = BaseBottomSheetBehavior.from(bottomSheet);
        behavior.setBottomSheetCallback(behaviorCallback);
        behavior.setHideable(cancelable);
        behavior.setState(3);
        // Peek height is the full screen height, which is larger than the sheet height set above.
        behavior.setPeekHeight(getScreenHeight());
        if (params == null) {
            bottomSheet.addView(view);
        } else {
            // Explicit params replace the view's own layout params when it is added.
            bottomSheet.addView(view, params);
        }
        // 点击身边关闭弹框
        coordinatorLayout.findViewById(R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodBeat.i(1725);
                // All three must hold: cancelable, still showing, and outside taps allowed, either
                // by an explicit setting or else by the theme's windowCloseOnTouchOutside.
                if (cancelable && isShowing() && isCancelableOnTouchOutside()) {
                    cancel();
                }
                MethodBeat.o(1725);
            }
        });
        ViewCompat.setAccessibilityDelegate(bottomSheet, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat infoCompat) {
                MethodBeat.i(1726);
                super.onInitializeAccessibilityNodeInfo(host, infoCompat);
                // cancelable is read at query time, so later setCancelable calls change what
                // accessibility services are offered.
                if (cancelable) {
                    infoCompat.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                    infoCompat.setDismissable(true);
                } else {
                    infoCompat.setDismissable(false);
                }
                MethodBeat.o(1726);
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                MethodBeat.i(1727);
                // Dismiss is handled here only when cancelable; otherwise, and for every other
                // action, the default handling runs.
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && cancelable) {
                    cancel();
                    MethodBeat.o(1727);
                    return true;
                }
                boolean performAccessibilityAction = super.performAccessibilityAction(host, action, args);
                MethodBeat.o(1727);
                return performAccessibilityAction;
            }
        });
        // Touches that reach the sheet itself are reported as handled, so dispatch stops at the
        // sheet.
        bottomSheet.setOnTouchListener(ConsumeTouchListener.consumeTouchListener);
        MethodBeat.o(1738);
        return container;
    }

    /**
     * Returns true for every event, so any view using it through ConsumeTouchListener reports each
     * touch as handled.
     */
    static final boolean consumeTouchEvent(View v, MotionEvent e) {
        return true;
    }

    /**
     * 点击空白处是否取消弹框
     *
     * @return ture/false
     */
    private boolean isCancelableOnTouchOutside() {
        MethodBeat.i(1739);
        // The theme attribute is read once, on first use, and defaults to true; an earlier
        // explicit setCanceledOnTouchOutside call skips the read entirely.
        if (!touchOutsideResolved) {
            TypedArray typedArray = getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
            canceledOnTouchOutside = typedArray.getBoolean(0, true);
            typedArray.recycle();
            touchOutsideResolved = true;
        }
        boolean isCanceledOnTouchOutside = canceledOnTouchOutside;
        MethodBeat.o(1739);
        return isCanceledOnTouchOutside;
    }

    private static int resolveTheme(Context context, int themeId) {
        MethodBeat.i(1740);
        // Only a theme of 0 is replaced: first by the context theme's bottomSheetDialogTheme
        // attribute, otherwise by the design library's light bottom sheet dialog style.
        if (themeId == 0) {
            TypedValue outValue = new TypedValue();
            if (context.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, outValue, true)) {
                themeId = outValue.resourceId;
            } else {
                themeId = R.style.Theme_Design_Light_BottomSheetDialog;
            }
        }
        MethodBeat.o(1740);
        return themeId;
    }

    private int getScreenHeight() {
        MethodBeat.i(1741);
        // Used for both the sheet height and the peek height.
        int height = ScreenUtil.getScreenHeight(getContext());
        MethodBeat.o(1741);
        return height;
    }
}
