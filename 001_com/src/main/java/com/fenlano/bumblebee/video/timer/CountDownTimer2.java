/*
 * Counts down against SystemClock.elapsedRealtime, calling onTick each interval and onFinish at
 * the deadline, with pause, resume, cancel and reset. start fixes an absolute stop time and posts
 * message 1 to a handler on the constructing thread's looper. Each handled message recomputes the
 * time left from that stop time and schedules the next one, so late delivery doesn't build up
 * drift. pause saves the time left and resume rebuilds the stop time from it. The handler holds
 * the timer only through a weak reference.
 */
package com.fenlano.bumblebee.video.timer;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.lang.ref.WeakReference;

public abstract class CountDownTimer2 {
    private long millisInFuture;
    private final long countDownInterval;

    /**
     * Absolute elapsedRealtime deadline. reset zeroes it, which makes isFinished true until start
     * sets it again.
     */
    private long stopTimeInMillis;
    /**
     * Time left, saved by pause and zeroed by reset. resume leaves it unchanged, so
     * getLastMillisRemaining still reports the paused value.
     */
    private long millisRemaining;
    private boolean cancelled = false;
    private boolean paused = false;

    private Handler mHandler = new TimerHandler(this);

    private static class TimerHandler extends Handler {

        private final WeakReference<CountDownTimer2> timerRef;

        public TimerHandler(CountDownTimer2 timer) {
            MethodBeat.i(1960);
            timerRef = new WeakReference<>(timer);
            MethodBeat.o(1960);
        }

        @Override
        public void handleMessage(Message msg) {
            MethodBeat.i(1961);
            super.handleMessage(msg);
            if (timerRef == null || timerRef.get() == null) {
                MethodBeat.o(1961);
                return;
            }
            CountDownTimer2 timer = timerRef.get();
            try {
                synchronized (timer) {
                    // A paused timer drops the message without rescheduling, and resume posts a
                    // new one.
                    if (timerRef.get().paused) {
                        return;
                    }
                    final long millisLeft = timerRef.get().stopTimeInMillis - SystemClock.elapsedRealtime();
                    // At or past the deadline, cancel clears any queued message and sets cancelled
                    // before onFinish runs.
                    if (millisLeft <= 0) {
                        timerRef.get().cancel();
                        timerRef.get().onFinish();
                    } else if (millisLeft < timerRef.get().countDownInterval) {
                        // no tick, just delay until done
                        sendMessageDelayed(obtainMessage(1), millisLeft);
                    } else {
                        // Taken before onTick so that onTick's runtime shortens the next delay.
                        // With an interval of 1000 and an onTick of 2500 ms, delay goes -1500,
                        // -500, then 500, skipping the missed ticks.
                        long lastTickStart = SystemClock.elapsedRealtime();
                        timerRef.get().onTick(millisLeft);

                        // take into account user's onTick taking time to execute
                        long delay = lastTickStart + timerRef.get().countDownInterval - SystemClock.elapsedRealtime();

                        // special case: user's onTick took more than interval to
                        // complete, skip to next interval
                        while (delay < 0) delay += timerRef.get().countDownInterval;

                        // onTick may call cancel, which removes queued messages, and this check
                        // keeps the handler from posting again after that.
                        if (!timerRef.get().cancelled) {
                            sendMessageDelayed(obtainMessage(1), delay);
                        }
                    }
                }
            } finally {
                MethodBeat.o(1961);
            }
        }
    }

    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final void cancel() {
        mHandler.removeMessages(1);
        cancelled = true;
    }

    /**
     * Start the countdown.
     */
    public synchronized final CountDownTimer2 start() {
        // A non-positive duration calls onFinish at once, without touching the handler or the
        // flags.
        if (millisInFuture <= 0) {
            onFinish();
        } else {
            stopTimeInMillis = SystemClock.elapsedRealtime() + millisInFuture;
            mHandler.removeMessages(1);
            mHandler.sendMessage(mHandler.obtainMessage(1));
            cancelled = false;
            paused = false;
        }
        return this;
    }

    /**
     * Pauses the timer and returns the time left; calling it again returns the same stored value
     * until resume.
     */
    public long pause() {
        if (!paused) {
            millisRemaining = stopTimeInMillis - SystemClock.elapsedRealtime();
            paused = true;
        }
        return millisRemaining;
    }

    public long resume() {
        if (paused) {
            // Rebases the deadline on now so paused time isn't counted: 4000 ms left, paused for
            // 10 s, still has 4000 ms left on resume.
            stopTimeInMillis = millisRemaining + SystemClock.elapsedRealtime();
            paused = false;
            mHandler.removeMessages(1);
            mHandler.sendMessage(mHandler.obtainMessage(1));
        }
        return millisRemaining;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isFinished(){
        return (millisInFuture <= 0) || (stopTimeInMillis - SystemClock.elapsedRealtime() <= 0);
    }

    public void reset(long millisInFuture){
        this.millisInFuture = millisInFuture;
        stopTimeInMillis = 0;
        millisRemaining = 0;
        paused = false;
        cancelled = false;
        mHandler.removeMessages(1);
    }

    public long getLastMillisRemaining() {
        return millisRemaining;
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

}
