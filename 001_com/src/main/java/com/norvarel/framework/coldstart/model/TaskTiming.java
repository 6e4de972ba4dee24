package com.norvarel.framework.coldstart.model;

/**
 * How long one cold-start task ran.
 */
public class TaskTiming {

    /**
     * Milliseconds, measured with System.currentTimeMillis around init.
     */
    public long costTime;

    public TaskTiming(long costTime) {
        this.costTime = costTime;
    }
}
