/*
 * A Scroller whose scrolls last the duration held in its own field, 1500 ms unless setDuration
 * changes it, whatever duration the caller passes; ViewPagerScroller installs it into a ViewPager
 * and then sets that duration.
 */
package com.fenlano.bumblebee.common.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 固定动画滚动时间
 *
 */
public class FixedDurationScroller extends Scroller {
    private int duration = 1500;//1.5s滚动时间
    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context,interpolator);
    }


    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        MethodBeat.i(2561);
        try {
            // The caller's duration argument is replaced by the field, so a ViewPager's own
            // speed-based timing has no effect; an exception from the base class is printed rather
            // than propagated.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }catch (Exception e){
            e.printStackTrace();
        }
        MethodBeat.o(2561);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        MethodBeat.i(2562);
        try {
            super.startScroll(startX, startY, dx, dy, duration);
        }catch (Exception e){
            e.printStackTrace();
        }
        MethodBeat.o(2562);
    }
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
