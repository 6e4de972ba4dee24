/*
 * Lets SwipeDragHelper ask a scrolling list for its current fling velocity and whether it can
 * scroll vertically.
 */
package com.norvarel.feed.video.detail.widgets;

public interface ScrollAccessor {
    int getCurrVelocity();

    boolean canScrollVertically(int direction);
}
