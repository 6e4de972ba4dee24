/*
 * Swaps a ViewPager's private scroller, through reflection, for a FixedDurationScroller with an
 * accelerating interpolator, so page changes then animate over the given duration.
 */
package com.fenlano.bumblebee.common.banner;

import android.support.v4.view.ViewPager;
import android.view.animation.AccelerateInterpolator;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.lang.reflect.Field;

/**
 * viewpager快速滑动
 *
 */

public class ViewPagerScroller {
    public static void setScrollDuration(ViewPager viewPager, int duration) {
        MethodBeat.i(2630);
        try {
            Field mScroller_field = ViewPager.class.getDeclaredField("mScroller");
            mScroller_field.setAccessible(true);
            FixedDurationScroller mScroller = new FixedDurationScroller(viewPager.getContext(),
                    new AccelerateInterpolator());
            // The duration is set after installation, which still works because the scroller reads
            // it each time a scroll starts; any failure, such as the field not existing, is
            // silently ignored and the pager keeps its own scroller.
            mScroller_field.set(viewPager, mScroller);
            mScroller.setDuration(duration);
        } catch (Exception e) {
        }
        MethodBeat.o(2630);
    }
}
