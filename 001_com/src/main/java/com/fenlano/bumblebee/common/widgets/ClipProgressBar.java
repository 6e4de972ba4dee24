/*
 * Shows an endlessly repeating fill by stepping a ClipDrawable's level from an RxJava timer, over
 * a translucent white backdrop. Construction adds an ImageView holding the drawable and tries
 * start. start runs the ticker only when both the view and its window are visible, and visibility
 * changes and detaching stop or restart it. Each 16 ms tick passes a filter, moves to the main
 * thread and advances the level.
 */
package com.fenlano.bumblebee.common.widgets;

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

import com.norvarel.open.common.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

public class ClipProgressBar extends FrameLayout implements Animatable {

  private ClipDrawable clipDrawable;
  /**
   * Drawable level in the standard 0..10000 range; advanceLevel adds 250, so one full sweep takes
   * 40 ticks, about 640 ms.
   */
  private int level = 0;

  /**
   * At most one live timer: startTicker disposes the old one before subscribing again, and stop
   * disposes it.
   */
  private Disposable tickSubscription;
  private boolean running;

  public ClipProgressBar(@NonNull Context context) {
    super(context);
    MethodBeat.i(3441);
    initView();
    MethodBeat.o(3441);
  }

  public ClipProgressBar(@NonNull Context context,
                         @Nullable AttributeSet attrs) {
    super(context, attrs);
    MethodBeat.i(3442);
    initView();
    MethodBeat.o(3442);
  }

  public ClipProgressBar(@NonNull Context context,
                         @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    MethodBeat.i(3443);
    initView();
    MethodBeat.o(3443);
  }

  private void initView() {
    MethodBeat.i(3444);
    ImageView imageView = new ImageView(getContext());
    clipDrawable = (ClipDrawable) getResources().getDrawable(R.drawable.munity_clip_progress);
    imageView.setImageDrawable(clipDrawable);
    imageView.setBackgroundColor(Color.parseColor("#33ffffff"));
    addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    start();
    MethodBeat.o(3444);
  }

  @Override
  public void start() {
    MethodBeat.i(3445);
    if (getVisibility() != View.VISIBLE || getWindowVisibility() != View.VISIBLE) {
      MethodBeat.o(3445);
      return;
    }

    startTicker();
    MethodBeat.o(3445);
  }

  /**
   * Skips start's visibility check and restarts the sweep from level 0.
   */
  public void startTicker() {
    MethodBeat.i(3446);
    if (tickSubscription != null) {
      tickSubscription.dispose();
    }

    resetLevel();
    running = true;
    // The interval emits off the main thread; onBackpressureDrop discards ticks the consumer
    // cannot keep up with, and observeOn moves the level update onto the main thread.
    tickSubscription = Flowable.interval(16L, TimeUnit.MILLISECONDS)
        .onBackpressureDrop()
        .filter(new ClipProgressFilter(this))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ClipProgressConsumer(this));

    MethodBeat.o(3446);
  }

  /**
   * Lets a tick through only while the view's own visibility is VISIBLE; the tick value is unused.
   */
  final boolean isTickAllowed(Long aLong) throws Exception {
    MethodBeat.i(3451);
    boolean condition = getVisibility() == VISIBLE;
    MethodBeat.o(3451);
    return condition;
  }

  final void advanceLevel(Long tick) throws Exception {
    MethodBeat.i(3450);
    // The check runs before adding, so from 9750 the level reaches 10000 and the next tick wraps
    // to 250; no tick sets 0 itself.
    if (level == 10000) {
      level = 0;
    }

    level += 250;
    clipDrawable.setLevel(level);
    MethodBeat.o(3450);
  }


  @Override
  protected void onDetachedFromWindow() {
    MethodBeat.i(3447);
    super.onDetachedFromWindow();
    stop();
    MethodBeat.o(3447);
  }

  @Override
  protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
    MethodBeat.i(3448);
    super.onVisibilityChanged(changedView, visibility);
    // Also called when an ancestor's visibility changes, so hiding a parent stops the timer;
    // VISIBLE goes through start, which rechecks both visibilities.
    if (visibility == View.GONE || visibility == View.INVISIBLE) {
      stop();
    } else {
      start();
    }
    MethodBeat.o(3448);
  }

  private void resetLevel() {
    level = 0;
  }

  @Override
  public void stop() {
    MethodBeat.i(3449);
    level = 0;

    running = false;

    if (tickSubscription != null) {
      tickSubscription.dispose();
    }
    MethodBeat.o(3449);
  }

  @Override
  public boolean isRunning() {
    return running;
  }

}
