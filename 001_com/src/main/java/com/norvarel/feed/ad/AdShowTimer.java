/*
 * Measures the wall-clock milliseconds from start() to reportElapsed() and passes the difference
 * to the event reporter. If start() was never called, startTime is 0 and the reported value is the
 * full current time in milliseconds.
 */
package com.norvarel.feed.ad;

import com.norvarel.feed.video.utils.EventReporter;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class AdShowTimer {
    private long startTime;

    /**
     * Instances are obtained only through create().
     */
    private AdShowTimer() {
    }

    public static AdShowTimer create() {
        MethodBeat.i(3736);
        AdShowTimer adShowTimer = new AdShowTimer();
        MethodBeat.o(3736);
        return adShowTimer;
    }

    public void start() {
        MethodBeat.i(3737);
        this.startTime = System.currentTimeMillis();
        MethodBeat.o(3737);
    }

    public void reportElapsed() {
        MethodBeat.i(3738);
        EventReporter.reportTime(System.currentTimeMillis() - this.startTime);
        MethodBeat.o(3738);
    }
}
