package com.fenlano.bumblebee.video.detail.gesture;

import android.view.MotionEvent;
import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * Tells one tap from two using ACTION_UP times: a lone tap fires onSingleTap only after a 250 ms
 * wait, and a tap after that wait has fired starts a new count.
 */
public abstract class DoubleTapListener implements View.OnTouchListener {
    private long lastTapTime = 0;
    private int tapCount = 0;
    private Disposable tapDisposable;

    @Override public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            final long currentTimeMillis = System.currentTimeMillis();
            // Example: ups at 0 ms and 200 ms count as a double tap; ups at 0 ms and 400 ms are
            // two single taps, as the single-tap timer has already reset the count.
            if (currentTimeMillis - lastTapTime > 500) {
                tapCount = 0;
            }
            tapCount++;
            lastTapTime = currentTimeMillis;
            if (tapCount == 1) {
                // Any earlier pending single-tap timer is dropped so at most one is ever
                // outstanding.
                cancelPendingTap();
                tapDisposable = Observable.timer(250, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new TapTimeoutConsumer(this, v, event));
            } else if (tapCount >= 2) {
                // Cancelling the timer first keeps the first tap of a pair from also firing
                // onSingleTap.
                cancelPendingTap();
                onDoubleTap(v, event);
            }
        }
        // Consumes every event, so the view gets no click or long-press handling of its own.
        return true;
    }

    final void onTapTimeout(View v, MotionEvent event, Long aLong) throws Exception {
        tapCount = 0;
        onSingleTap(v, event);
    }

    private void cancelPendingTap() {
        if (tapDisposable != null) {
            tapDisposable.dispose();
            tapDisposable = null;
        }
    }

    public abstract void onSingleTap(View v, MotionEvent motionEvent);

    public abstract void onDoubleTap(View v, MotionEvent event);
}
