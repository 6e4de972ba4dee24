package com.norvarel.platform.datatracker;

/**
 * When stored events are posted: after this many events, or after this many seconds, in batches
 * of this size.
 */
public interface IStrategy {
    int getPostMaxEventCount();

    long getPostPeriodSeconds();

    /**
     * AbsTrackerService treats values below 1 as 1.
     */
    int getBatchEventCount();
}
