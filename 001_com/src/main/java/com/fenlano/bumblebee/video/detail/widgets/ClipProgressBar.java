/*
 * Shows a looping progress bar by raising a clip drawable's level on a timer. init adds an
 * ImageView holding the drawable and calls start, which runs startProgress only when the view and
 * its window are visible. Each interval tick advances the level on the main thread. Visibility
 * changes and detaching stop or restart the timer, and progressDisposable holds the single live
 * subscription.
 */
package com.fenlano.bumblebee.video.detail.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ClipDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.video.R;

import java.util.concurrent.TimeUnit;

public class ClipProgressBar extends FrameLayout implements Animatable {
    private int progress = 0;
    private ClipDrawable clipDrawable;
    private boolean running;
    private io.reactivex.disposables.Disposable progressDisposable;

    public ClipProgressBar(@NonNull Context context) {
        super(context);
        MethodBeat.i(899);
        init();
        MethodBeat.o(899);
    }

    public ClipProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(900);
        init();
        MethodBeat.o(900);
    }

    public ClipProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(901);
        init();
        MethodBeat.o(901);
    }

    private void init() {
        MethodBeat.i(902);
        ImageView imageView = new ImageView(getContext());
        // The resource must be a clip drawable, or this cast throws ClassCastException.
        clipDrawable = (ClipDrawable) getResources().getDrawable(R.drawable.munity_clip_progress);
        imageView.setImageDrawable(clipDrawable);
        imageView.setBackgroundColor(Color.parseColor("#33ffffff"));
        addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // If the view or window is not yet visible here, nothing starts until a later visibility
        // change calls start.
        start();
        MethodBeat.o(902);
    }

    @Override
    public void start() {
        MethodBeat.i(903);
        if (getVisibility() != VISIBLE || getWindowVisibility() != VISIBLE) {
            MethodBeat.o(903);
            return;
        }
        startProgress();
        MethodBeat.o(903);
    }

    public void startProgress() {
        MethodBeat.i(904);
        // Disposing first keeps repeated calls from running two timers at once.
        if (progressDisposable != null)
            progressDisposable.dispose();
        resetProgress();
        running = true;
        // 每 16ms 推进一次裁剪进度
        progressDisposable = io.reactivex.Flowable.interval(16L, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .filter((Long aLong) -> isProgressVisible(aLong))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Long aLong) -> advanceProgress(aLong));
        MethodBeat.o(904);
    }

    /**
     * Runs on the interval's scheduler before the switch to the main thread; only the view's own
     * visibility is checked, and ticks that fail the check are dropped.
     */
    final boolean isProgressVisible(Long aLong) throws Exception {
        MethodBeat.i(909);
        boolean isVisibleToUser = getVisibility() == VISIBLE;//view不可见的时候，计时器不往前走
        MethodBeat.o(909);
        return isVisibleToUser;
    }


    /**
     * ClipDrawable levels run from 0 to 10000. At 250 per tick the bar fills in 40 ticks, about
     * 640 ms at 16 ms each. A full 10000 wraps to 0 before the next step, so the level shown
     * cycles from 250 up to 10000.
     */
    final void advanceProgress(Long aLong) throws Exception {
        MethodBeat.i(908);
        if (progress == 10000) progress = 0;
        progress += 250;
        clipDrawable.setLevel(progress);
        MethodBeat.o(908);
    }


    @Override
    protected void onDetachedFromWindow() {
        MethodBeat.i(905);
        super.onDetachedFromWindow();
        stop();
        MethodBeat.o(905);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        MethodBeat.i(906);
        super.onVisibilityChanged(changedView, visibility);
        // GONE or INVISIBLE on this view or an ancestor stops the timer; any other value calls
        // start, which rechecks this view's and the window's visibility.
        if (visibility == View.GONE || visibility == View.INVISIBLE)
            stop();
        else start();
        MethodBeat.o(906);
    }

    private void resetProgress() {
        progress = 0;
    }

    @Override
    public void stop() {
        MethodBeat.i(907);
        // Only the counter is reset here; the drawable keeps its last level until a new tick sets
        // it.
        progress = 0;
        running = false;
        if (progressDisposable != null)
            progressDisposable.dispose();
        MethodBeat.o(907);
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
