package com.norvarel.open.biz.login.ui.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that takes a fixed, longer time for each page change.
 */
public class SlowScroller extends Scroller {
    private static final int DURATION = 500;

    public SlowScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Every scroll takes 500 ms whatever duration is asked for, a swipe's settle included.
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
