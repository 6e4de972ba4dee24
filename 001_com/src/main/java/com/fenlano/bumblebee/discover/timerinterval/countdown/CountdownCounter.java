/*
 * Holds one interval's countdown in whole seconds: setModel loads the duration, tick subtracts
 * elapsed time, and finished turns true once nothing remains.
 */
package com.fenlano.bumblebee.discover.timerinterval.countdown;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.discover.timerinterval.model.TimeIntervalInfoModel;

/**
 * Desc: 定时领奖-时间间隔信息
 *
 */
public class CountdownCounter implements CountdownTimer<TimeIntervalInfoModel> {

    public static final String TAG;

    private long remainingSeconds;
    private long totalSeconds;
    private boolean finished;

    static {
        MethodBeat.i(779);
        TAG = CountdownCounter.class.getSimpleName();
        MethodBeat.o(779);
    }

    /**
     * A duration of 0 marks the interval finished at once. A negative duration leaves remaining at
     * 0 but not finished, and isOverdue reports it.
     */
    @Override
    public void setModel(TimeIntervalInfoModel model) {
        MethodBeat.i(776);
        totalSeconds = model.getDuration();
        finished = totalSeconds == 0;
        remainingSeconds = Math.max(totalSeconds, 0);
        MethodBeat.o(776);
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public long getTotalSeconds() {
        return totalSeconds;
    }

    @Override
    public long getRemainingSeconds() {
        return remainingSeconds;
    }

    /**
     * Milliseconds are truncated to whole seconds, and remaining never drops below 0. Example: 120
     * remaining and tick(1500) gives 119.
     */
    @Override
    public void tick(long millisUntilFinished) {
        MethodBeat.i(777);
        long decSec = millisUntilFinished / 1000;
        remainingSeconds = Math.max(remainingSeconds - decSec, 0);

        if (remainingSeconds == 0) {
            finished = true;
        }
        MethodBeat.o(777);
    }

    @Override
    public boolean isOverdue() {
        return totalSeconds < 0;
    }

    /**
     * Clears only the finished flag; the counts stay until the next setModel.
     */
    @Override
    public void reset() {
        finished = false;
    }
}
