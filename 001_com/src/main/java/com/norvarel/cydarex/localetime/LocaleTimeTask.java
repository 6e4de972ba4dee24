package com.norvarel.cydarex.localetime;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the server clock: each response's server time (milliseconds; 0 means none) sets the
 * offset from the local clock, and getCurrentTime() is the local time plus that offset. When the
 * local clock is more than five minutes off, a TimeOffset(DRIFTED) is posted, and
 * TimeOffset(RECOVERED) once it is close again.
 */
public class LocaleTimeTask {
    /**
     * Five minutes: 5 * 60 * 1000 = 300000 ms.
     */
    private static final long MAX_DRIFT = 5 * 60 * 1000L;
    private static final LocaleTimeTask INSTANCE = new LocaleTimeTask();

    private volatile long offset;
    private int state = TimeOffset.NORMAL;

    public static LocaleTimeTask getInstance() {
        return INSTANCE;
    }

    /** Posts the current clock state, for listeners registered before the first response. */
    public void init() {
        EventBus.getDefault().post(new TimeOffset(state));
    }

    public void syncServerTime(long serverTime) {
        // Zero or negative means the response had no time; the previous offset is kept.
        if (serverTime <= 0) {
            return;
        }
        // Example: server 1000300001 and local 1000000000 give an offset of 300001, just past
        // MAX_DRIFT, so the state becomes DRIFTED.
        offset = serverTime - System.currentTimeMillis();
        // A close clock never returns straight to NORMAL after a drift: it becomes RECOVERED and
        // stays so on later close times.
        int newState = Math.abs(offset) > MAX_DRIFT ? TimeOffset.DRIFTED
                : (state == TimeOffset.DRIFTED ? TimeOffset.RECOVERED : state);
        if (newState != state) {
            state = newState;
            EventBus.getDefault().post(new TimeOffset(newState));
        }
    }

    public long getCurrentTime() {
        return System.currentTimeMillis() + offset;
    }
}
