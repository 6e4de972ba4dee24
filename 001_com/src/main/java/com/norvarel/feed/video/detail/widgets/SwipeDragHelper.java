/*
 * Turns raw vertical touch events into over-scroll work for an OverScrollHandler, and asks a
 * ScrollAccessor whether the list can still scroll. handleTouchEvent needs every event from down
 * to up. It tracks velocity, feeds upward drags to the handler while over-scroll is allowed, and
 * on release flings with the drag's sign. finishDrag then reports a load result and may fling with
 * the list's own velocity. The last deltaY is shared between these two paths.
 */
package com.norvarel.feed.video.detail.widgets;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class SwipeDragHelper {
    private ScrollAccessor scrollChecker;
    private OverScrollHandler scrollHandler;

    private GestureDetector gestureDetector;

    private VelocityTracker velocityTracker;
    private int maximumVelocity;

    private float lastRawY;
    private float deltaY;

    private boolean dragging;

    /**
     * Returns false only for a move that the handler consumed as over-scroll, so the caller can
     * stop passing that move on; every other event returns true.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        MethodBeat.i(4391);
        trackVelocity(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float rawY = event.getRawY();
                // Zero marks that there is no previous point, and it is set after each up. The
                // first move after it therefore yields a delta of zero instead of a jump measured
                // from 0.
                if (lastRawY == 0) {
                    lastRawY = rawY;
                }
                deltaY = rawY - lastRawY;
                // A finger moving up gives a negative deltaY, so the handler gets a positive
                // amount: lastRawY 500 and rawY 480 pass 20.
                int consumed = scrollHandler.consumeOverScroll((int) -deltaY);
                lastRawY = rawY;
                if (scrollHandler.canOverScroll(-1) && consumed > 0) {
                    scrollHandler.overScrollBy(consumed);
                    dragging = true;
                    MethodBeat.o(4391);
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // canScroll(-1) is false when the list cannot scroll further toward its start, and
                // also when no ScrollAccessor is set.
                if (!canScroll(-1) && dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocityY = velocityTracker.getYVelocity(0);
                    // Forces velocityY to the opposite sign of deltaY, so the fling below always
                    // carries deltaY's sign: deltaY -20 with a velocity of either -800 or +800
                    // gives flingBy(-800).
                    velocityY = deltaY * velocityY > 0 ? -velocityY : velocityY;
                    scrollHandler.flingBy((int) -velocityY);
                }
                // Resetting here makes the next gesture start clean. It also releases the tracker,
                // which trackVelocity obtains again on the next event.
                lastRawY = 0;
                dragging = false;
                recycleVelocityTracker();
                break;
        }
        MethodBeat.o(4391);
        return true;
    }

    private boolean canScroll(int direction) {
        MethodBeat.i(4392);
        if (scrollChecker != null) {
            boolean canScrollVertically = scrollChecker.canScrollVertically(direction);
            MethodBeat.o(4392);
            return canScrollVertically;
        }
        MethodBeat.o(4392);
        return false;
    }

    private void trackVelocity(MotionEvent event) {
        MethodBeat.i(4393);
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        MethodBeat.o(4393);
    }

    private void recycleVelocityTracker() {
        MethodBeat.i(4394);
        if (velocityTracker == null) {
            MethodBeat.o(4394);
            return;
        }
        velocityTracker.recycle();
        velocityTracker = null;
        MethodBeat.o(4394);
    }

    public void finishDrag(boolean loadSuccess) {
        MethodBeat.i(4395);
        scrollHandler.setFinished(loadSuccess);
        // A fling happens only after a successful load whose last drag moved downward; it uses the
        // list's own velocity, negated.
        if (!canScroll(-1) && loadSuccess && deltaY > 0) {
            int vY = getCurrentVelocity();
            scrollHandler.flingBy(-vY);
        }
        // A failed load keeps deltaY, so a later call still sees the direction of the last drag.
        if (loadSuccess) {
            deltaY = 0;
        }
        MethodBeat.o(4395);
    }

    private int getCurrentVelocity() {
        MethodBeat.i(4396);
        if (scrollChecker != null) {
            int currVelocity = scrollChecker.getCurrVelocity();
            MethodBeat.o(4396);
            return currVelocity;
        }
        MethodBeat.o(4396);
        return 0;
    }
}
