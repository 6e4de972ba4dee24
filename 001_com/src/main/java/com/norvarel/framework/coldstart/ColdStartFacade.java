/*
 * Static access point for cold-start configuration. Each getter resolves a ColdStartConfig through
 * ServiceLocator on first use and delegates to it, returning a fixed default when no config is
 * found. The settings getters go through getSettings, which returns that same config object
 * because ColdStartConfig extends ColdStartSettings. A null lookup is not cached, so each call
 * repeats the ServiceLocator lookup until one succeeds.
 */
package com.norvarel.framework.coldstart;

import android.text.TextUtils;

import com.norvarel.framework.coldstart.config.ColdStartConfig;
import com.norvarel.framework.coldstart.config.ColdStartSettings;
import com.norvarel.framework.coldstart.coldtask.ColdStartTask;
import com.norvarel.framework.coldstart.model.ReportStrategy;
import com.norvarel.framework.coldstart.report.ColdStartReporter;
import com.norvarel.framework.core.service.ServiceLocator;

import java.util.List;
import java.util.Map;

public class ColdStartFacade {
    private static ColdStartConfig config;

    /**
     * Only a non-null result is cached; once it is set, the config is never looked up again.
     */
    private static ColdStartConfig getConfig() {
        if (config == null) {
            config = ServiceLocator.getService(ColdStartConfig.class);
        }
        return config;
    }

    public static List<ColdStartTask> getBizTasks() {
        return getConfig().getBizTasks();
    }

    public static List<ColdStartTask> getExtraTasks() {
        return getConfig().getExtraTasks();
    }

    public static boolean isBizSortDisabled() {
        return getConfig() == null ? false : getConfig().isBizSortDisabled();
    }

    public static boolean isSortEnabled() {
        return getConfig() == null ? true : getConfig().isSortEnabled();
    }

    public static String getVersion() {
        return getConfig() == null ? "v2" : getConfig().getVersion();
    }

    public static ReportStrategy getReportStrategy() {
        return getConfig() == null ? null : getConfig().getReportStrategy();
    }

    public static Map<String, Object> getExtraParams() {
        return getConfig() == null ? null : getConfig().getExtraParams();
    }

    /**
     * Besides answering, each call that finds blocking disabled notifies ColdStartReporter through
     * markPrivacyOff, so a caller that checks once per task triggers it once per task. A missing
     * config counts as not blocking and sends no notice.
     */
    public static boolean isBlockingEnabled() {
        ColdStartConfig current = getConfig();
        boolean isBlocking;
        if (current == null) {
            isBlocking = false;
        } else {
            //未开启阻塞时通知上报模块
            if (!current.isBlockingEnabled()) {
                ColdStartReporter.markPrivacyOff();
            }
            isBlocking = current.isBlockingEnabled();
        }
        return isBlocking;
    }

    public static String getSparkVersion() {
        return getSettings() == null ? "default" : getSettings().getSparkVersion();
    }

    /**
     * Unlike the other settings getters this one has no default: an empty or null native id makes
     * it throw RuntimeException, and that exception propagates out of callers such as
     * trackTaskError.
     */
    public static String getNativeId() {
        ColdStartSettings attr = getSettings();
        if (TextUtils.isEmpty(attr.getNativeId())) {
            throw new RuntimeException("native id must be set! please check it");
        } else {
            return attr.getNativeId();
        }
    }

    public static String getBuildType() {
        return getSettings() == null ? "default" : getSettings().getBuildType();
    }

    public static List<ColdStartTask> getStartTasks() {
        return getSettings() == null ? null : getSettings().getStartTasks();
    }

    public static List<ColdStartTask> getPreTasks() {
        return getSettings() == null ? null : getSettings().getPreTasks();
    }

    public static boolean isStartSortDisabled() {
        return getSettings() == null ? false : getSettings().isStartSortDisabled();
    }

    private static ColdStartSettings getSettings() {
        return getConfig();
    }
}
