/*
 * Base cold-start values, task lists and the start-phase sort switch, which the facade reads from
 * the same config object.
 */
package com.norvarel.framework.coldstart.config;

import com.norvarel.framework.coldstart.coldtask.ColdStartTask;

import java.util.List;

public interface ColdStartSettings {

    String getSparkVersion();

    String getNativeId();

    String getBuildType();

    List<ColdStartTask> getStartTasks();

    List<ColdStartTask> getPreTasks();

    boolean isStartSortDisabled();

}
