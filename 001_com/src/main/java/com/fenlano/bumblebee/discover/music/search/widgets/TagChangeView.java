/*
 * Rotates through adapter items with two views, sliding the next item in while the current one
 * slides out. start resets, creates both views from the adapter and binds the item at currentIndex
 * into firstView, then hands off to startWithDelay(interval) only when there are at least two
 * items and autoPlay is set. Each showNext binds the following item into one of the two views and
 * animates the swap.
 */
package com.fenlano.bumblebee.discover.music.search.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class TagChangeView extends BaseChangeView {

    private View firstView;
    private View secondView;

    private AnimDirection animDirection = AnimDirection.TOP;

    public TagChangeView(@NonNull Context context) {
        this(context, null);
    }

    public TagChangeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagChangeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void start() {
        MethodBeat.i(694);
        reset();
        if (adapter.getCount() == 0) {
            MethodBeat.o(694);
            return;
        }
        setupViews();
        adapter.bindView(firstView, currentIndex);
        // A single item stays shown with no change scheduled.
        if (adapter.getCount() < 2) {
            MethodBeat.o(694);
            return;
        }
        if (autoPlay) {
            startWithDelay(interval);
        }
        MethodBeat.o(694);
    }

    /**
     * secondView is added first so firstView, added later, draws above it at the start.
     */
    public void setupViews() {
        MethodBeat.i(695);
        firstView = adapter.createView(this, adapter.getItemViewType(0));
        secondView = adapter.createView(this, adapter.getItemViewType(1));
        addView(secondView);
        addView(firstView);
        MethodBeat.o(695);
    }

    public void reset() {
        MethodBeat.i(696);
        if (firstView != null) {
            firstView.clearAnimation();
        }
        if (secondView != null) {
            secondView.clearAnimation();
        }
        clearAnimation();
        removeAllViews();
        currentIndex = 0;
        // Keeps a change scheduled by an earlier start from running on the newly built views.
        removeCallbacks(changeRunnable);
        MethodBeat.o(696);
    }

    public void startNow() {
        MethodBeat.i(697);
        startWithDelay(0);
        MethodBeat.o(697);
    }

    /**
     * Even indices go into firstView and odd ones into secondView: with 4 items the order is first
     * 0, second 1, first 2, second 3, then first 0 after the wrap. The outgoing view is then
     * brought to the front.
     */
    @Override
    protected void showNext() {
        MethodBeat.i(698);
        currentIndex++;
        if (currentIndex >= adapter.getCount()) {
            currentIndex = 0;
        }
        if (currentIndex % 2 == 0) {
            adapter.bindView(firstView, currentIndex % adapter.getCount());
            swapViews(firstView, secondView);
            bringChildToFront(secondView);
        } else {
            adapter.bindView(secondView, currentIndex % adapter.getCount());
            swapViews(secondView, firstView);
            bringChildToFront(firstView);
        }
        MethodBeat.o(698);
    }


    private Animation inAnimation;
    private Animation outAnimation;

    private void swapViews(View in, final View out) {
        MethodBeat.i(699);
        if (in == null || out == null) {
            MethodBeat.o(699);
            return;
        }
        // 初始化动画
        if (inAnimation == null || outAnimation == null) {
            initAnimations();
        }
        in.setVisibility(VISIBLE);
        out.setVisibility(VISIBLE);
        out.startAnimation(outAnimation);
        in.startAnimation(inAnimation);
        // The same inAnimation serves every swap and this replaces its earlier listener, so its
        // end hides only the latest outgoing view; INVISIBLE keeps its layout space.
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MethodBeat.i(693);
                if (out != null) {
                    out.setVisibility(INVISIBLE);
                }
                MethodBeat.o(693);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        MethodBeat.o(699);
    }

    /**
     * Built once, lazily, in fractions of each view's own size: for the default TOP the incoming
     * view moves from y 1 to 0 and the outgoing one from 0 to -1, the negated incoming start. LEFT
     * and RIGHT do this on x from 1 or -1, and BOTTOM on y from -1.
     */
    private void initAnimations() {
        MethodBeat.i(700);
        float fromXValue = 0f;
        float toXValue = 0f;
        float fromYValue = 0f;
        float toYValue = 0f;
        if (animDirection == AnimDirection.LEFT) {
            fromXValue = 1f;
            toXValue = 0f;
        } else if (animDirection == AnimDirection.TOP) {
            fromYValue = 1f;
            toXValue = 0f;
        } else if (animDirection == AnimDirection.RIGHT) {
            fromXValue = -1f;
            toXValue = 0f;
        } else if (animDirection == AnimDirection.BOTTOM) {
            fromYValue = -1f;
            toXValue = 0f;
        }
        inAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromXValue, Animation.RELATIVE_TO_SELF, toXValue,
                Animation.RELATIVE_TO_SELF, fromYValue, Animation.RELATIVE_TO_SELF, toYValue);
        outAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1 * fromXValue,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1 * fromYValue
        );
        inAnimation.setDuration(animDuration);
        inAnimation.setInterpolator(new DecelerateInterpolator());
        outAnimation.setDuration(animDuration);
        outAnimation.setInterpolator(new DecelerateInterpolator());
        MethodBeat.o(700);
    }
}
