package com.norvarel.framework.core.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class ViewUtil {
    /**
     * A short pulse (scale up and back) that draws the eye to the view.
     */
    public static void playAttentionAnim(View view) {
        if (view == null) {
            return;
        }
        // Scales 1 to 1.1 and back to 1 over 600 ms, so the view ends at its normal size.
        PropertyValuesHolder x = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f, 1f);
        PropertyValuesHolder y = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f, 1f);
        // Each call starts another animator, even during a running pulse.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, x, y);
        animator.setDuration(600);
        animator.start();
    }
}
