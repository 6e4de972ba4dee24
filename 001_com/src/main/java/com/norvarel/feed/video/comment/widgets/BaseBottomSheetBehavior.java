package com.norvarel.feed.video.comment.widgets;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * BottomSheetBehavior whose nested-scrolling child can be named, so a sheet holding several lists
 * drags with the one on screen.
 */
public class BaseBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    public BaseBottomSheetBehavior() {
    }

    public BaseBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Returns the view's behaviour, installing this kind if the view has a plain one. */
    @SuppressWarnings("unchecked")
    public static <V extends View> BaseBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            // A view outside a CoordinatorLayout cannot carry a behaviour.
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) params;
        if (lp.getBehavior() instanceof BaseBottomSheetBehavior) {
            return (BaseBottomSheetBehavior<V>) lp.getBehavior();
        }
        // Replacing a plain BottomSheetBehavior carries over only peek height, hideable and
        // skipCollapsed. Any other setting on the old one is dropped.
        BaseBottomSheetBehavior<V> behavior = new BaseBottomSheetBehavior<>();
        if (lp.getBehavior() instanceof BottomSheetBehavior) {
            BottomSheetBehavior<V> old = (BottomSheetBehavior<V>) lp.getBehavior();
            behavior.setPeekHeight(old.getPeekHeight());
            behavior.setHideable(old.isHideable());
            behavior.setSkipCollapsed(old.getSkipCollapsed());
        }
        lp.setBehavior(behavior);
        // Reapplying the params makes the coordinator lay the view out with the new behaviour.
        view.setLayoutParams(lp);
        return behavior;
    }

    public void setScrollableView(View scrollableView) {
        try {
            // Reflection on the support library's private field. If the field is not found, the
            // error is printed and the sheet keeps its own scrolling child. The weak reference
            // does not keep the list alive.
            Field field = BottomSheetBehavior.class.getDeclaredField("nestedScrollingChildRef");
            field.setAccessible(true);
            field.set(this, new WeakReference<>(scrollableView));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
