package com.norvarel.feed.video.timer.view;

/**
 * Gestures reported by FloatDragListener to the floating timer.
 */
public interface TouchCallback {
    void onTouchDown();

    void onMove();

    void onClick();

    void onTouchUp();

    void onMoveEnd();
}
