/*
 * Runnable that moves a tracker request off the main thread onto the ThreadPool executor and hands
 * it back to its CacheReportManager. The second dispatch there then tracks the request immediately
 * or sampled.
 */
package com.norvarel.open.webcache.report;

import com.norvarel.platform.datatracker.DataTracker;

final class ReportTask implements Runnable {
    private final CacheReportManager owner;
    private final DataTracker.CmdDataTrackerRequest request;

    private ReportTask(CacheReportManager owner, DataTracker.CmdDataTrackerRequest request) {
        this.owner = owner;
        this.request = request;
    }

    public static Runnable create(CacheReportManager owner, DataTracker.CmdDataTrackerRequest request) {
        return new ReportTask(owner, request);
    }

    @Override
    public void run() {
        owner.runDispatch(request);
    }
}
