/*
 * Fixed persistent-tracker settings: 20 events maximum, a 60-second period and batches of 20,
 * which also become part of the table name.
 */
package com.norvarel.open.webcache.prometheus;

import com.norvarel.platform.datatracker.IStrategy;

public class PrometheusStrategy implements IStrategy {

    @Override
    public int getPostMaxEventCount() {
        return 20;
    }

    @Override
    public long getPostPeriodSeconds() {
        return 60;
    }

    @Override
    public int getBatchEventCount() {
        return 20;
    }
}
