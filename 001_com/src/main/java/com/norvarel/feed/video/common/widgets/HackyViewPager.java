/*
 * ViewPager that swallows exceptions thrown while it handles touches, printing them and returning
 * false so the event is treated as not intercepted or not consumed.
 */
package com.norvarel.feed.video.common.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        MethodBeat.i(4040);
        // Only IllegalArgumentException is caught here; other exceptions still propagate.
        try {
            boolean ret = super.onInterceptTouchEvent(ev);
            MethodBeat.o(4040);
            return ret;
        } catch (IllegalArgumentException e) {

            e.printStackTrace();
            MethodBeat.o(4040);
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodBeat.i(4041);
        // Here every Throwable is caught, including errors, and the event counts as unhandled.
        try {
            boolean ret = super.onTouchEvent(event);
            MethodBeat.o(4041);
            return ret;
        } catch (Throwable e) {
            e.printStackTrace();
            MethodBeat.o(4041);
            return false;
        }
    }
}
