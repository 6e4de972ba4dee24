/*
 * Receives SwipeDragHelper's drag amounts, fling velocities and load results, and applies them to
 * whatever content over-scrolls.
 */
package com.norvarel.feed.video.detail.widgets;

public interface OverScrollHandler {

    int consumeOverScroll(int delta);

    boolean canOverScroll(int direction);

    void overScrollBy(int delta);

    void setFinished(boolean finished);

    void flingBy(int velocity);
}
