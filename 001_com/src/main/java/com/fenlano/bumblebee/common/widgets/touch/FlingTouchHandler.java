/*
 * Turns vertical drags into controller scrolls and a release into a scroll offset taken from the
 * finger velocity. handleTouchEvent feeds each event to the velocity tracker and gesture detector.
 * On moves it derives deltaY from successive raw Y values and lets the controller take the drag
 * while its item check passes. On lift, if the scrollable cannot scroll up and a drag was taken,
 * it hands the velocity to the controller. onScrollFinished shares deltaY to turn the scroller's
 * remaining velocity into an offset.
 */
package com.fenlano.bumblebee.common.widgets.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.widgets.TabStateController;
import com.fenlano.bumblebee.common.widgets.VerticalScrollable;

public class FlingTouchHandler {
    /**
     * 0 means there is no previous point yet.
     */
    private float lastTouchY;
    private int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private TabStateController controller;
    private boolean flinging;
    private GestureDetector gestureDetector;
    private float deltaY;
    private VerticalScrollable scrollable;

    public boolean handleTouchEvent(MotionEvent motionEvent) {
        MethodBeat.i(3495);
        trackVelocity(motionEvent);
        gestureDetector.onTouchEvent(motionEvent);
        // getAction is not masked, so secondary-pointer actions match no case.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Direction -1 asks whether content can still scroll toward the top.
                if (!canScrollVertically(-1) && flinging) {
                    // Velocity in pixels per second, capped at maxFlingVelocity, read for pointer
                    // id 0.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float v = velocityTracker.getYVelocity(0);
                    // Gives the offset the sign of deltaY and the size of v: deltaY 12 with v 900
                    // flips v to -900, and with v -900 keeps it, so both yield offset 900.
                    if (deltaY * v > 0) {
                        v = -v;
                    }
                    controller.setScrollOffset((int) (-v));
                }
                // Cleared so the next gesture's first move starts from its own position.
                lastTouchY = 0f;
                flinging = false;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_MOVE:
                float rawY = motionEvent.getRawY();
                // Without a previous point, the first move reports a delta of 0 instead of a jump
                // from 0.
                if (lastTouchY == 0.0f) {
                    lastTouchY = rawY;
                }
                deltaY = rawY - lastTouchY;
                // The delta is negated, so an upward finger movement asks for a positive scroll.
                int measureItemHeight = controller.measureItemHeight((int) -deltaY);
                lastTouchY = rawY;
                if (controller.isItemVisible(-1) && measureItemHeight > 0) {
                    controller.scrollToItem(measureItemHeight);
                    flinging = true;
                    // Every exit path closes MethodBeat with the number passed on entry; returning
                    // false here reports the move as taken by the controller.
                    MethodBeat.o(3495);
                    return false;
                }
                break;
        }
        MethodBeat.o(3495);
        return true;
    }

    private boolean canScrollVertically(int direction) {
        MethodBeat.i(3496);
        boolean canScroll = scrollable != null && scrollable.canScrollVertically(direction);
        MethodBeat.o(3496);
        return canScroll;
    }

    private void trackVelocity(MotionEvent motionEvent) {
        MethodBeat.i(3497);
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(motionEvent);
        MethodBeat.o(3497);
    }

    private void releaseVelocityTracker() {
        MethodBeat.i(3498);
        if (velocityTracker == null) {
            MethodBeat.o(3498);
            return;
        }
        velocityTracker.recycle();
        velocityTracker = null;
        MethodBeat.o(3498);
    }


    /**
     * Enables controller scrolling only when finished. If the scrollable is at the top and the
     * last drag went down, it passes the negated scroller velocity as the offset; deltaY is
     * cleared only when finished.
     */
    public void onScrollFinished(boolean finished) {
        MethodBeat.i(3499);
        controller.setScrollEnabled(finished);
        if (!canScrollVertically(-1) && finished) {
            if (deltaY > 0) {
                int currVelocity = getScrollerVelocity();
                controller.setScrollOffset(-currVelocity);
            }
        }
        if (finished) {
            deltaY = 0f;
        }
        MethodBeat.o(3499);
    }

    /**
     * 获取scrollable当前的惯性速度，没有scrollable时为0
     */
    private int getScrollerVelocity() {
        MethodBeat.i(3500);
        int currVelocity = scrollable != null ? scrollable.getCurrVelocity() : 0;
        MethodBeat.o(3500);
        return currVelocity;
    }
}
