package com.norvarel.framework.core.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class ViewEffectUtil {
    /**
     * Dims the view while it is pressed.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void apply(View view) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                // The view stays dimmed during moves until up or cancel.
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                // False so the view still handles the touch and its clicks fire.
                return false;
            }
        });
    }
}
