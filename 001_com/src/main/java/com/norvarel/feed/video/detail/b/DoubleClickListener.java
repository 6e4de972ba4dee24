/*
 * Tells single taps from double taps on a view by counting ACTION_UP events. A first tap schedules
 * a delayed single-click delivery through SingleClickConsumer, which calls back into
 * dispatchSingleClick. A further tap within the window disposes that pending delivery and calls
 * onDoubleClick instead. Subclasses supply both handlers.
 */
package com.norvarel.feed.video.detail.b;

import android.view.MotionEvent;
import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public abstract class DoubleClickListener implements View.OnTouchListener {

  private long lastClickTime = 0;
  private int clickCount = 0;

  private Disposable pendingClick;

  @Override
  public boolean onTouch(final View view, final MotionEvent motionEvent) {

    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
      long clickTime = System.currentTimeMillis();

      // Taps more than 500 ms apart restart the count, so a tap 600 ms after the last one counts
      // as a first tap.
      if (clickTime - lastClickTime > 500) {
        clickCount = 0;
      }

      clickCount++;
      lastClickTime = clickTime;

      if (clickCount == 1) {
        cancelPendingClick();

        // deliver the single click only if no second click follows within 250 ms
        pendingClick = Observable.timer(250, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SingleClickConsumer(this, view, MotionEvent.obtain(motionEvent)));
      } else if (clickCount >= 2) {
        // A third or later tap inside the window also ends up here.
        cancelPendingClick();
        onDoubleClick(view, motionEvent);
      }
    }
    // Returning true consumes every event, so the view's own touch handling does not run.
    return true;
  }

  final void dispatchSingleClick(final View v, final MotionEvent motionEvent, final Long t) throws Exception {
    onSingleClick(v, motionEvent);
  }

  private void cancelPendingClick() {
    if (pendingClick != null) {
      pendingClick.dispose();
      pendingClick = null;
    }
  }

  public abstract void onSingleClick(final View v, final MotionEvent motionEvent);

  public abstract void onDoubleClick(final View v, final MotionEvent motionEvent);
}
