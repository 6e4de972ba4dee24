/*
 * Counts down millisInFuture, calling onTick about once per countDownInterval and onFinish at the
 * end, with pause, resume, cancel and reset. All scheduling is one Handler that re-posts message 1
 * to itself, and each message recomputes the time left from stopTimeMillis, which start and resume
 * set.
 */
package com.norvarel.feed.video.timer;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.lang.ref.WeakReference;

public abstract class CountdownTimer
{
    private long millisInFuture;
    private final long countDownInterval;
    private long stopTimeMillis;
    private boolean stopped = false;
    private boolean paused = false;
    private long remainingMillis;
    /**
     * The no-arg Handler uses the constructing thread's Looper, so the timer must be built on a
     * thread with a Looper, and onTick and onFinish run on that thread.
     */
    private Handler handler = new TimerHandler(this);

    private static class TimerHandler extends Handler
    {
        private final WeakReference<CountdownTimer> timerRef;

        public TimerHandler(CountdownTimer timer)
        {
            MethodBeat.i(4546);
            this.timerRef = new WeakReference<>(timer);
            MethodBeat.o(4546);
        }

        @Override
        public void handleMessage(Message paramMessage)
        {
            MethodBeat.i(4547);
            super.handleMessage(paramMessage);
            if (timerRef != null && timerRef.get() != null)
            {
                CountdownTimer localCountDownTimer = timerRef.get();
                synchronized (localCountDownTimer) {
                    // A paused timer consumes the message without posting another, and only resume
                    // restarts the chain.
                    if (!timerRef.get().paused)
                    {
                        // With 3500 ms and an interval of 1000, ticks come at about 3500, 2500 and
                        // 1500 left; then 500 left is below the interval, so it waits 500 ms
                        // without a tick and finishes.
                        long millisLeft = timerRef.get().stopTimeMillis - SystemClock.elapsedRealtime();
                        if (millisLeft <= 0L)
                        {
                            timerRef.get().cancel();
                            timerRef.get().onFinish();
                        }
                        else if (millisLeft < timerRef.get().countDownInterval)
                        {
                            sendMessageDelayed(obtainMessage(1), millisLeft);
                        }
                        else
                        {
                            long lastTickStart = SystemClock.elapsedRealtime();
                            timerRef.get().onTick(millisLeft);
                            // Subtracts the time onTick took, so an interval of 1000 with a 2300
                            // ms onTick gives -1300, which the loop below raises to 700.
                            long delay = lastTickStart + timerRef.get().countDownInterval - SystemClock.elapsedRealtime();
                            // skip whole intervals that onTick overran
                            while ((delay < 0L)) {
                                delay += timerRef.get().countDownInterval;
                            }
                            if (!timerRef.get().stopped) {
                                sendMessageDelayed(obtainMessage(1), delay);
                            }
                        }
                    }
                }
            }
            MethodBeat.o(4547);
        }
    }

    public CountdownTimer(long millisInFuture, long countDownInterval)
    {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public final void cancel()
    {
        this.handler.removeMessages(1);
        this.stopped = true;
    }

    /**
     * Shares the monitor with handleMessage, so the message posted here cannot be handled before
     * stopped and paused are cleared. A non-positive duration just calls onFinish and schedules
     * nothing.
     */
    public final synchronized CountdownTimer start()
    {
        if (this.millisInFuture <= 0L) {
            onFinish();
        } else {
            this.stopTimeMillis = (SystemClock.elapsedRealtime() + this.millisInFuture);
            this.handler.removeMessages(1);
            this.handler.sendMessage(this.handler.obtainMessage(1));
            this.stopped = false;
            this.paused = false;
        }
        return this;
    }

    public long pause()
    {
        if (!this.paused)
        {
            // Captured only once, so repeated pause calls return the same value; queued messages
            // stay, but the handler stops re-posting.
            this.remainingMillis = (this.stopTimeMillis - SystemClock.elapsedRealtime());
            this.paused = true;
        }
        return this.remainingMillis;
    }

    public long resume()
    {
        if (this.paused)
        {
            this.stopTimeMillis = (this.remainingMillis + SystemClock.elapsedRealtime());
            this.paused = false;
            this.handler.removeMessages(1);
            this.handler.sendMessage(this.handler.obtainMessage(1));
        }
        return this.remainingMillis;
    }

    public abstract void onFinish();

    public abstract void onTick(long paramLong);

    public boolean isPaused()
    {
        return this.paused;
    }

    public boolean isFinished()
    {
        // Before start or after reset stopTimeMillis is 0, so this reports true until start runs.
        return (this.millisInFuture <= 0L) || (this.stopTimeMillis - SystemClock.elapsedRealtime() <= 0L);
    }

    public void reset(long milis)
    {
        this.millisInFuture = milis;
        this.stopTimeMillis = 0L;
        this.remainingMillis = 0L;
        this.paused = false;
        this.stopped = false;
        // Drops every queued message, and the timer stays idle until start is called again.
        this.handler.removeCallbacksAndMessages(null);
    }

    public long getRemaining()
    {
        // Returns the value recorded by the last pause or reset, not a live reading.
        return this.remainingMillis;
    }
}
