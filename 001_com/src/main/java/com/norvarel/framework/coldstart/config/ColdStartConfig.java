/*
 * The full cold-start configuration that ColdStartFacade looks up through ServiceLocator. It
 * extends ColdStartSettings with the business-phase task lists and the switches for sorting,
 * version behavior, reporting and blocking, so one implementation serves both groups of facade
 * getters.
 */
package com.norvarel.framework.coldstart.config;

import com.norvarel.framework.coldstart.coldtask.ColdStartTask;
import com.norvarel.framework.coldstart.model.ReportStrategy;

import java.util.List;
import java.util.Map;

/**
 * 冷启动配置
 */
public interface ColdStartConfig extends ColdStartSettings{
    /**
     * 业务初始化任务
     */
    List<ColdStartTask> getBizTasks();

    /**
     * 额外的初始化任务
     */
    List<ColdStartTask> getExtraTasks();

    /**
     * 业务初始化的任务是否不进行排序
     */
    boolean isBizSortDisabled();

    boolean isSortEnabled();

    String getVersion();

    /**
     * 上报策略
     */
    ReportStrategy getReportStrategy();

    /**
     * 实验额外的参数
     */
    Map<String, Object> getExtraParams();

    /**
     * 阻塞
     */
    boolean isBlockingEnabled();
}
