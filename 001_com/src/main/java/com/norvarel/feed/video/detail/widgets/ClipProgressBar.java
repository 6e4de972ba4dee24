/*
 * Shows an endlessly repeating fill by raising the level of a clip drawable on a 16 ms timer.
 * Visibility drives the timer: start runs it only while both the view and its window are visible,
 * and stop disposes it. Visibility changes and detaching call one or the other, and each restart
 * begins the fill from zero.
 */
package com.norvarel.feed.video.detail.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ClipDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norvarel.feed.video.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

public class ClipProgressBar extends FrameLayout implements Animatable {

    private ClipDrawable clipDrawable;
    private int progress = 0;
    private Disposable progressTimer;
    private boolean running;

    public ClipProgressBar(@NonNull Context context) {
        super(context);
        initView();
    }

    public ClipProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClipProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        ImageView imageView = new ImageView(getContext());
        // The resource must be a ClipDrawable, or this cast throws.
        clipDrawable = (ClipDrawable) getResources().getDrawable(R.drawable.feed_clip_progress);
        imageView.setImageDrawable(clipDrawable);
        imageView.setBackgroundColor(Color.parseColor("#33ffffff"));
        addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        start();
    }

    @Override
    public void start() {
        if (getVisibility() == VISIBLE && getWindowVisibility() == VISIBLE) {
            startTimer();
        }
    }

    /**
     * Disposes any earlier subscription first, so a restart does not leave a second timer raising
     * the same level.
     */
    public void startTimer() {
        if (progressTimer != null) {
            progressTimer.dispose();
        }
        resetProgress();
        running = true;
        // interval emits its ticks away from the main thread. Ticks the chain cannot keep up with
        // are dropped and the rest are filtered. The level is then set on the main thread.
        progressTimer = Flowable.interval(16, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .filter(new ProgressPredicate(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressConsumer(this));
    }

    boolean shouldTick(Long tick) {
        return getVisibility() == VISIBLE;
    }

    /**
     * Each tick adds 250 to a level whose full range for a clip drawable is 0 to 10000, so one
     * sweep takes 40 ticks, about 640 ms. On the tick after the level reaches 10000 it resets to 0
     * and adds 250, so each new cycle starts at 250.
     */
    void advanceProgress(Long tick) {
        if (progress == 10000) {
            progress = 0;
        }
        progress += 250;
        clipDrawable.setLevel(progress);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // GONE or INVISIBLE stops the timer. VISIBLE calls start, which restarts from zero only if
        // the window is visible too.
        if (visibility == GONE || visibility == INVISIBLE) {
            stop();
        } else {
            start();
        }
    }

    private void resetProgress() {
        progress = 0;
    }

    /**
     * After this, isRunning reports false and the next start begins at level 0.
     */
    @Override
    public void stop() {
        progress = 0;
        running = false;
        if (progressTimer != null) {
            progressTimer.dispose();
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
