/*
 * TouchInterceptor that keeps horizontal swipes away from the recycler's parent when something in
 * the recycler can still scroll. For each dispatched event it works out the finger's direction
 * from the down position; on a rightward move, if the recycler or any descendant can scroll
 * horizontally toward the start, it asks the recycler's parent not to intercept the gesture. It
 * never consumes events itself, and the down position is shared state across the events of one
 * gesture.
 */
package com.norvarel.feed.video.common.widgets;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.feed.video.utils.LogUtil;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class HorizontalScrollGuard implements TouchInterceptor {

    /**
     * Offsets of the latest move from the down position, in raw screen pixels.
     */
    private float deltaX, deltaY;
    private float downY;
    private float downX;
    /**
     * Bit flags, so a diagonal move can set one horizontal and one vertical bit.
     */
    private int directionLeft = 0x00000001;
    private int directionRight = 0x00000001 << 1;
    private int directionUp = 0x00000001 << 2;
    private int directionDown = 0x00000001 << 3;

    private int getScrollDirection(MotionEvent event) {
        MethodBeat.i(4042);
        // Stays 0 for every action except a move.
        int direction = 0;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float nowX = event.getRawX();
                float nowY = event.getRawY();
                // A zero down position is treated as unset, so the first move becomes the origin.
                if (downX == 0)
                    downX = nowX;
                if (downY == 0)
                    downY = nowY;

                // Example: down at x 100, move at x 160 gives deltaX 60, so the right bit is set.
                deltaX = nowX - downX;
                deltaY = nowY - downY;

                if (deltaX > 0) {
                    direction |= directionRight;
                } else if (deltaX < 0) {
                    direction |= directionLeft;
                }

                if (deltaY > 0) {
                    direction |= directionDown;
                } else if (deltaY < 0) {
                    direction |= directionUp;
                }

                break;

            case MotionEvent.ACTION_UP:
                // Reset on release so the next gesture starts fresh.
                downX = 0;
                downY = 0;
                break;
            default:
                break;
        }

        MethodBeat.o(4042);
        return direction;
    }

    /**
     * Depth first: true if the parent itself, or any descendant at any depth, can scroll
     * horizontally in the given direction.
     */
    private boolean canChildScroll(ViewGroup parent, int direction) {
        MethodBeat.i(4043);
        if (!parent.canScrollHorizontally(direction)) {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                if (child instanceof ViewGroup) {
                    if (canChildScroll((ViewGroup) child, direction)) {
                        MethodBeat.o(4043);
                        return true;
                    }
                }

                if (child.canScrollHorizontally(direction)) {
                    LogUtil.log("or2", this);
                    MethodBeat.o(4043);
                    return true;
                }
            }
            MethodBeat.o(4043);
            return false;
        } else {
            // The parent itself can scroll, so the result is true without checking children.
            LogUtil.log("or1", this);
        }

        MethodBeat.o(4043);
        return true;
    }

    /**
     * Subclasses can override this to turn the guard off.
     */
    protected boolean isInterceptEnabled() {
        return true;
    }

    @Override
    public void onDispatchTouch(CommonRecyclerView parent, MotionEvent ev) {
        MethodBeat.i(4044);
        if (isInterceptEnabled()) {
            int or = getScrollDirection(ev);
            // The descendant search runs once for this log call and again in the check below.
            LogUtil.log("or:" + or + " id:" + parent.getId() + " can:" + canChildScroll(parent, -1), this);
            // Direction -1 means content toward the start remains, which is what a rightward
            // finger move reveals.
            if ((or & directionRight) == directionRight && canChildScroll(parent, -1))
                parent.getParent().requestDisallowInterceptTouchEvent(true);
        }
        MethodBeat.o(4044);
    }

    @Override
    public boolean onInterceptTouch(CommonRecyclerView parent, MotionEvent ev) {
        // Never consumes events, so CommonRecyclerView always handles them itself.
        return false;
    }
}
