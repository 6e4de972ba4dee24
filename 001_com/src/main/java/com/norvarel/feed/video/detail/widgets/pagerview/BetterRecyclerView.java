/*
 * RecyclerView that waits to take over a touch until the tracked pointer has moved past the touch
 * slop along an axis the layout manager can scroll. A swipe mostly along the other axis therefore
 * stays with the child views. It remembers where the active pointer went down, updates the slop
 * whenever the scrolling slop changes, and passes all other events straight to RecyclerView. Once
 * RecyclerView reports that it is dragging, moves go through without the slop check.
 */
package com.norvarel.feed.video.detail.widgets.pagerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * Description: RecyclerView that intercepts a move only after it passes the touch slop on a scrollable axis.
 */
public class BetterRecyclerView extends RecyclerView {
    /**
     * Down position of the active pointer in view pixels, rounded to a whole pixel.
     */
    private int downX;
    private int downY;
    /**
     * -1 until the first down; a later pointer-down takes over tracking.
     */
    private int activePointerId;
    private int touchSlop;

    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MethodBeat.i(4399);
        activePointerId = -1;
        final ViewConfiguration conf = ViewConfiguration.get(getContext());
        touchSlop = conf.getScaledTouchSlop();
        MethodBeat.o(4399);
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        MethodBeat.i(4400);
        super.setScrollingTouchSlop(slopConstant);
        // Mirrors RecyclerView's own slop choice so the check in onInterceptTouchEvent matches it;
        // any other constant leaves touchSlop unchanged.
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;
        }
        MethodBeat.o(4400);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        MethodBeat.i(4401);
        final int action = MotionEventCompat.getActionMasked(event);
        final int actionIndex = MotionEventCompat.getActionIndex(event);

        boolean intercept = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(event, 0);
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel, e.g. 10.6 becomes 11.
                downX = (int) (event.getX() + 0.5f);
                downY = (int) (event.getY() + 0.5f);
                intercept = super.onInterceptTouchEvent(event);
                break;

            case MotionEventCompat.ACTION_POINTER_DOWN:
                activePointerId = MotionEventCompat.getPointerId(event, actionIndex);
                downX = (int) (MotionEventCompat.getX(event, actionIndex) + 0.5f);
                downY = (int) (MotionEventCompat.getY(event, actionIndex) + 0.5f);
                intercept = super.onInterceptTouchEvent(event);
                break;

            case MotionEvent.ACTION_MOVE: {
                final int index = MotionEventCompat.findPointerIndex(event, activePointerId);
                // The tracked pointer is no longer in the event, for example after it lifted, so
                // the move is not intercepted.
                if (index < 0) {
                    MethodBeat.o(4401);
                    return intercept;
                }

                final int x = (int) (MotionEventCompat.getX(event, index) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(event, index) + 0.5f);
                int dx = x - downX;
                int dy = y - downY;
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    boolean startScroll = false;
                    final boolean canScrollHorizontally = getLayoutManager()
                            .canScrollHorizontally();
                    final boolean canScrollVertically = getLayoutManager()
                            .canScrollVertically();
                    // Example with a vertical-only layout manager and a slop of 8: dx 40, dy 10
                    // fails because |dy| is smaller than |dx|, so the child keeps the touch; dx
                    // 10, dy 30 starts a scroll. When both axes scroll, passing the slop on either
                    // one is enough.
                    if (canScrollHorizontally
                            && Math.abs(dx) > touchSlop
                            && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                        startScroll = true;
                    }
                    if (canScrollVertically
                            && Math.abs(dy) > touchSlop
                            && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
                        startScroll = true;
                    }
                    if (startScroll) {
                        // RecyclerView's own intercept logic sees a move only here or once
                        // dragging has begun, so it never sees a move that has not passed the
                        // slop.
                        intercept = super.onInterceptTouchEvent(event);
                    }
                } else {
                    intercept = super.onInterceptTouchEvent(event);
                }
            }
            break;

            // Up, cancel and pointer-up go straight to RecyclerView without changing the tracked
            // pointer.
            default:
                intercept = super.onInterceptTouchEvent(event);
                break;
        }
        MethodBeat.o(4401);
        return intercept;
    }

}
