/*
 * Full-height bottom-sheet dialog for comments. Every setContentView variant routes through
 * createContentView, which wraps the caller's view in a coordinator layout, sizes the sheet to the
 * screen height minus the status bar, and attaches a BaseBottomSheetBehavior. The shared
 * cancelable flag drives the behavior's hideable setting, the outside-tap handler and the
 * accessibility dismiss action, while canceledOnTouchOutside is read lazily from the theme unless
 * it is set explicitly. Hiding the sheet cancels the dialog through the state callback. The
 * behavior exists only after a setContentView call, so setCancelable and onStart skip it until
 * then.
 */
package com.norvarel.feed.video.comment.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v7.app.AppCompatDialog;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norvarel.feed.video.R;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class CommentBottomSheetDialog extends  AppCompatDialog{

    /**
     * Created in createContentView; null until a setContentView call, which every use below checks
     * or relies on.
     */
    private BaseBottomSheetBehavior<FrameLayout> bottomSheetBehavior;
    private BaseBottomSheetBehavior.BottomSheetCallback bottomSheetCallback;
    /**
     * Package-private copy of the dialog's cancelable state, read by the outside-tap,
     * accessibility and hideable logic.
     */
    boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private boolean navigationBarWhite = false;
    /**
     * True once canceledOnTouchOutside holds its final value, either from
     * setCanceledOnTouchOutside or from a theme lookup.
     */
    private boolean attributeResolved;

    public CommentBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        // resolveTheme is static because an instance method cannot run inside the super(...)
        // argument list.
        super(context, resolveTheme(context, theme));
        MethodBeat.i(3953);

        bottomSheetCallback = new BaseBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                MethodBeat.i(3952);
                // Reaching the hidden state cancels the whole dialog, so a swiped-away sheet does
                // not leave an empty dialog window behind.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    cancel();
                }
                MethodBeat.o(3952);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        };
        // Window features must be requested before any content is set, so this runs in the
        // constructor, ahead of every setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        MethodBeat.o(3953);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        MethodBeat.i(3954);
        // The layout id is inflated inside createContentView so the result lands in the sheet
        // container rather than straight in the window.
        super.setContentView(createContentView(layoutResId, null, null));
        MethodBeat.o(3954);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodBeat.i(3955);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {

            // setNavigationBarColor needs Lollipop; both branches clear the translucent status
            // flag, and only the non-white branch adds FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //判断底部导航栏是否为白
                if (navigationBarWhite) {
                    getWindow().setNavigationBarColor(Color.parseColor("#ffffff"));
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//取消透明状态栏
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//取消透明状态栏
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
            }


            //设置窗体大小最大化
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        MethodBeat.o(3955);
    }

    @Override
    public void setContentView(View view) {
        MethodBeat.i(3956);
        super.setContentView(createContentView(0, view, null));
        MethodBeat.o(3956);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        MethodBeat.i(3957);
        super.setContentView(createContentView(0, view, params));
        MethodBeat.o(3957);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        MethodBeat.i(3958);
        super.setCancelable(cancelable);
        // Comparing first skips redundant updates; before content exists the behavior is null, and
        // the flag is applied when createContentView calls setHideable.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (this.bottomSheetBehavior != null) {
                this.bottomSheetBehavior.setHideable(cancelable);
            }
        }
        MethodBeat.o(3958);
    }

    @Override
    protected void onStart() {
        MethodBeat.i(3959);
        super.onStart();
        if (this.bottomSheetBehavior != null) {
            // Each start returns the sheet to its collapsed state, whose peek height
            // createContentView set to the full screen height.
            this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        MethodBeat.o(3959);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        MethodBeat.i(3960);
        super.setCanceledOnTouchOutside(cancel);
        // Allowing outside cancel also forces cancelable on, setting the field directly rather
        // than going through setCancelable.
        if (cancel && !this.cancelable) {
            this.cancelable = true;
        }
        this.canceledOnTouchOutside = cancel;
        // After an explicit call the theme attribute is never consulted by
        // resolveCanceledOnTouchOutside.
        this.attributeResolved = true;
        MethodBeat.o(3960);
    }

    @Override
    public void dismiss() {
        MethodBeat.i(3961);
        super.dismiss();
        MethodBeat.o(3961);
    }

    @SuppressLint({"WrongConstant", "ClickableViewAccessibility"})
    private View createContentView(int layoutResId, View view, ViewGroup.LayoutParams params) {
        MethodBeat.i(3962);
        // A fresh container is inflated on every call, so each setContentView replaces the sheet
        // and behavior wholesale.
        FrameLayout container = (FrameLayout) View.inflate(this.getContext(), R.layout.feed_base_view_bottom_sheet_dialog, null);
        CoordinatorLayout coordinator = container.findViewById(R.id.coordinator);
        // A layout id is inflated only when no view was passed; it is inflated against the
        // coordinator with attachToRoot false, so it gets layout params but is added to the sheet
        // below.
        if (layoutResId != 0 && view == null) {
            view = this.getLayoutInflater().inflate(layoutResId, coordinator, false);
        }

        FrameLayout bottomSheet = coordinator.findViewById(R.id.design_bottom_sheet);
        CoordinatorLayout.LayoutParams oldLp = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
        // Example: a 1920 px screen with a 60 px status bar gives a sheet 1860 px tall.
        oldLp.height = getScreenHeight() - ScreenUtil.getStatusBarHeight(getContext());
        bottomSheet.setLayoutParams(oldLp);
        this.bottomSheetBehavior = BaseBottomSheetBehavior.from(bottomSheet);
        this.bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
        this.bottomSheetBehavior.setHideable(cancelable);
        this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // The peek height is the whole screen height, larger than the sheet height set above.
        this.bottomSheetBehavior.setPeekHeight(getScreenHeight());
        // With null params the view keeps whatever layout params it already carries.
        if (params == null) {
            bottomSheet.addView(view);
        } else {
            bottomSheet.addView(view, params);
        }

        coordinator.findViewById(R.id.touch_outside).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MethodBeat.i(3949);
                        // Tapping outside cancels only when all three hold: cancelable, the dialog
                        // is showing, and outside cancel resolves to true.
                        if (cancelable && isShowing() && resolveCanceledOnTouchOutside()) {
                            cancel();
                        }
                        MethodBeat.o(3949);
                    }
                });
        // Screen readers get a dismiss action that follows the same cancelable flag as touch
        // dismissal.
        ViewCompat.setAccessibilityDelegate(
                bottomSheet,
                new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        MethodBeat.i(3950);
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        if (cancelable) {
                            info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                            info.setDismissable(true);
                        } else {
                            info.setDismissable(false);
                        }
                        MethodBeat.o(3950);

                    }

                    @Override
                    public boolean performAccessibilityAction(View host, int action, Bundle args) {
                        MethodBeat.i(3951);
                        boolean result;
                        // Only ACTION_DISMISS while cancelable is handled here; every other action
                        // falls through to the default handling, and each return path closes
                        // MethodBeat 3951 first.
                        if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && cancelable) {
                            cancel();
                            result = true;
                            MethodBeat.o(3951);
                            return result;
                        } else {
                            result = super.performAccessibilityAction(host, action, args);
                            MethodBeat.o(3951);
                            return result;
                        }
                    }
                });
        // The sheet consumes its own touches, so taps on empty parts of the sheet are not passed
        // on to the touch_outside view behind it, which would cancel the dialog.
        bottomSheet.setOnTouchListener(ConsumeTouchListener.INSTANCE);
        MethodBeat.o(3962);
        return container;
    }


    /**
     * Always reports the event as handled; package-private so ConsumeTouchListener can call it.
     */
    static final boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    private boolean resolveCanceledOnTouchOutside() {
        MethodBeat.i(3963);
        if (!this.attributeResolved) {
            // Reads windowCloseOnTouchOutside from the context theme once, defaulting to true, and
            // recycles the TypedArray as Android requires.
            TypedArray a = this.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
            this.canceledOnTouchOutside = a.getBoolean(0, true);
            a.recycle();
            attributeResolved = true;
        }
        boolean temp = this.canceledOnTouchOutside;
        MethodBeat.o(3963);
        return temp;
    }

    private static int resolveTheme(Context context, int theme) {
        MethodBeat.i(3964);
        int temp;
        // A theme of 0 means use a default: the bottomSheetDialogTheme attribute of the context
        // theme if it resolves, else the design light bottom-sheet style; any non-zero theme is
        // used as given.
        if (theme == 0) {
            TypedValue outValue = new TypedValue();
            if (context.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, outValue, true)) {
                temp = outValue.resourceId;
                MethodBeat.o(3964);
                return temp;
            } else {
                temp = R.style.Theme_Design_Light_BottomSheetDialog;
                MethodBeat.o(3964);
                return temp;
            }
        } else {
            temp = theme;
            MethodBeat.o(3964);
            return temp;
        }
    }

    /**
     * Wraps ScreenUtil so the sizing in createContentView and the peek height both use the same
     * screen height.
     */
    private int getScreenHeight() {
        MethodBeat.i(3965);
        int temp = ScreenUtil.getScreenHeight(getContext());
        MethodBeat.o(3965);
        return temp;
    }

}
