/*
 * Makes a view draggable by touch and snaps it to a side edge when it is released. onTouch
 * consumes every event. A down records the point and time. Moves past a small threshold start a
 * drag that repositions the view through its FrameLayout margins. An up either reports a debounced
 * click or animates the view to its edge slot. When that animation ends, SnapAnimationListener
 * writes the final margins, saves them to preferences and reports onMoveEnd; the optional
 * TouchCallback hears about each down, move, up, click and move end.
 */
package com.norvarel.feed.video.timer.view;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.framework.core.utils.ActivityUtils;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.lang.ref.WeakReference;

/**
 * 可拖动悬浮控件的触摸监听器.
 */

public class FloatDragListener implements View.OnTouchListener {
    /**
     * Static, so the 1000 ms click debounce is shared by every instance rather than kept per view.
     */
    private static long lastClickTime;
    /**
     * Last raw touch point in screen pixels; despite the name it is overwritten on every move
     * event, not only on down.
     */
    private int downRawX;
    private int downRawY;
    private long downTime;
    /**
     * Snap position from the last release: targetX is used as the left margin and targetY as the
     * bottom margin, both in pixels, and SnapAnimationListener reads them when the animation ends.
     */
    private int targetX;
    private int targetY;
    /**
     * Cached from the view on touch and reused as the fixed layout size whenever margins are
     * rewritten.
     */
    private int viewWidth;
    private int viewHeight;
    private int screenHeight;
    private int screenWidth;
    private int statusBarOffset;
    private int leftMargin;
    private int topMargin;
    private int rightMargin;
    private int bottomMargin;
    private int snapThreshold;
    private boolean isClick = false;
    private boolean isDragging = false;
    private boolean snapEnabled = false;
    private TouchCallback touchCallback;

    public FloatDragListener(Context context) {
        MethodBeat.i(4645);
        initSizes(context);
        MethodBeat.o(4645);
    }

    /**
     * Screen size and the dp-based margins and threshold are measured once here and kept for the
     * listener's lifetime.
     */
    private void initSizes(Context context) {
        MethodBeat.i(4646);
        screenWidth = ScreenUtil.getScreenWidth(context);
        screenHeight = ScreenUtil.getScreenHeight(context);
        statusBarOffset = 0;
        rightMargin = leftMargin = ScreenUtil.dp2px(context, 4.0F);
        topMargin = ScreenUtil.dp2px(context, 30.0F);
        bottomMargin = ScreenUtil.dp2px(context, 80.0F);
        snapThreshold = ScreenUtil.dp2px(context, 165.0F);
        MethodBeat.o(4646);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        MethodBeat.i(4647);
        // Zero means not yet measured, so the size is read again on each event until the view
        // reports a nonzero value.
        if (viewWidth == 0) {
            viewWidth = view.getWidth();
        }
        if (viewHeight == 0) {
            viewHeight = view.getHeight();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // While dragging, the stored point is clamped to the screen and the view is
                // centred on it. The second argument becomes a bottom margin, so Y is flipped:
                // with screenHeight 2000, view height 100 and y 600 the margin is
                // 2000-600-50=1350.
                if (isDragging) {
                    if (downRawX < 0) {
                        downRawX = 0;
                    } else if (downRawX > screenWidth) {
                        downRawX = screenWidth;
                    }
                    if (downRawY < 0) {
                        downRawY = 0;
                    } else if (downRawY > screenHeight) {
                        downRawY = screenHeight;
                    }

                    applyLayoutPosition(view, downRawX - view.getWidth() / 2, screenHeight - downRawY - view.getHeight() / 2);
                } else {
                    // The 5 px threshold on either axis is measured against the point stored by
                    // the previous event, not against the down point.
                    if (Math.abs((int) event.getRawX() - downRawX) > 5 || Math.abs((int) event.getRawY() - downRawY) > 5) {
                        isDragging = true;
                    }
                }

                // The point is stored after positioning, so each move places the view from the
                // previous event's coordinates.
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                if (touchCallback != null) {
                    touchCallback.onMove();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                isClick = true;
                downTime = System.currentTimeMillis();
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                if (touchCallback != null) {
                    touchCallback.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchCallback != null) {
                    touchCallback.onTouchUp();
                }
                // A press counts as a click only if it is shorter than 200 ms; performClick runs
                // on every up whether or not it counts.
                isClick = System.currentTimeMillis() - downTime < 200;
                view.performClick();

                if (touchCallback != null) {
                    if (isClick && !isDragging) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // Clicks within 1000 ms of the last reported click, from any instance, are
                        // dropped: clicks at t=0 and t=800 report once, and a third at t=1200
                        // reports again.
                        if (currentTimeMillis - lastClickTime >= 1000) {
                            lastClickTime = currentTimeMillis;
                            touchCallback.onClick();
                        }
                    } else if (isDragging) {
                        touchCallback.onMove();
                    }
                }


                // 松手后吸附到左右边缘并限制在上下边距内
                if (isDragging) {
                    // Snaps to the right edge when released in the right half, otherwise to the
                    // left margin. For example, with width 1080, view width 200 and margin 12, a
                    // release at x=600 gives 1080-200-12=868.
                    targetX = downRawX >= screenWidth / 2 ? screenWidth - view.getWidth() - rightMargin : leftMargin;

                    // Y is kept between topMargin from the top and bottomMargin from the bottom,
                    // expressed as a bottom margin. With screenHeight 2000, view height 100 and
                    // topMargin 90, a release at y=100 lies above 90+50, so
                    // targetY=2000-90-100=1810; a release at y=1000 gives 2000-1000-50=950.
                    if (downRawY - statusBarOffset < topMargin + view.getHeight() / 2) {
                        targetY = screenHeight - topMargin - view.getHeight();
                    } else if (downRawY - statusBarOffset > screenHeight - bottomMargin - view.getHeight() / 2) {
                        targetY = bottomMargin;
                    } else {
                        targetY = screenHeight - downRawY - view.getHeight() / 2;
                    }

                    if (snapEnabled
                            && targetY < snapThreshold
                            && targetX > (downRawX >= screenWidth / 2 ? rightMargin : leftMargin)) {
                        targetY = snapThreshold;
                    }

                    // The offsets move the view from where it sits now, centred on the release
                    // point, to the target; a positive Y moves it down.
                    animateMove(view,
                            targetX + view.getWidth() / 2 - downRawX,
                            screenHeight - downRawY - targetY - view.getHeight() / 2);
                    isDragging = false;
                }
                break;
            default:
                break;
        }

        MethodBeat.o(4647);
        // Returning true consumes every event, including actions that fall into the default
        // branch.
        return true;
    }

    public void animateMove(View view, int targetX, int targetY) {
        MethodBeat.i(4648);
        // The offsets are relative to the current layout. Fill-after is not set, so the end
        // listener must write the final margins or the view is drawn back at its old spot.
        TranslateAnimation animation = new TranslateAnimation(0, targetX, 0, targetY);
        animation.setDuration(200);
        animation.setFillEnabled(true);
        animation.setAnimationListener(new SnapAnimationListener(this, view));
        view.startAnimation(animation);
        MethodBeat.o(4648);
    }

    /**
     * Only FrameLayout params are handled; any other kind leaves the view where it is. The second
     * coordinate becomes the bottom margin, and top and right are set to 0.
     */
    private void applyLayoutPosition(View view, int left, int top) {
        MethodBeat.i(4649);
        if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = viewWidth;
            layoutParams.height = viewHeight;
            layoutParams.setMargins(left, 0, 0, top);
            view.setLayoutParams(layoutParams);
        }
        MethodBeat.o(4649);
    }

    /**
     * 设置触摸回调
     */
    public void setTouchCallback(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    /**
     * Holds the drag listener and the view through weak references, so a pending animation does
     * not keep them reachable.
     */
    private static class SnapAnimationListener implements Animation.AnimationListener {
        private WeakReference<FloatDragListener> dragListenerRef;
        private WeakReference<View> viewRef;

        public SnapAnimationListener(FloatDragListener dragListener, View view) {
            MethodBeat.i(4643);
            this.dragListenerRef = new WeakReference<>(dragListener);
            this.viewRef = new WeakReference<>(view);
            MethodBeat.o(4643);
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            MethodBeat.i(4644);
            // Margins are written and saved only while the view still exists and its context is a
            // live Activity; otherwise the animation ends with no position change and no callback.
            if (this.viewRef != null && this.viewRef.get() != null) {
                if (this.viewRef.get().getContext() instanceof Activity) {
                    if (ActivityUtils.isActivityAlive((Activity) this.viewRef.get().getContext())) {
                        this.viewRef.get().clearAnimation();
                        if (dragListenerRef == null || dragListenerRef.get() == null) {
                            MethodBeat.o(4644);
                            return;
                        }
                        dragListenerRef.get().applyLayoutPosition(this.viewRef.get(), dragListenerRef.get().targetX,
                                dragListenerRef.get().targetY);
                        // Persists the snapped margins in pixels to preferences under fixed keys.
                        PreferenceUtil.putInt(FeedConfig.getApplication(), "feed_read_timer_position_x", dragListenerRef.get().targetX);
                        PreferenceUtil.putInt(FeedConfig.getApplication(), "feed_read_timer_position_y", dragListenerRef.get().targetY);
                        if (dragListenerRef.get().touchCallback != null) {
                            dragListenerRef.get().touchCallback.onMoveEnd();
                        }
                    }
                }
            }
            MethodBeat.o(4644);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
