/*
 * Turns plugin lifecycle events into flat key/value maps and hands them to an injected
 * ReportCallback. The static report overloads all lead to the five-argument form. It builds base
 * params from the plugin info and event name, then adds cost, a type flag, a cause-chain message,
 * the configured platform id and any extras. It passes the map to the singleton's reporter.
 * setReporter must be called first; until then each event only logs a warning and is dropped.
 */
package com.norvarel.cydarex.plugin.log;

import android.support.annotation.NonNull;
import android.util.Pair;

import com.norvarel.cydarex.plugin.utils.PluginLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 日志收集、输出
 */

public class PluginLogger {
    private Map<PluginInfo, Map<String, Pair<String, Object>>> logsByPlugin = new ConcurrentHashMap<>();
    private List<Pair<String, Pair<String, Object>>> pendingEvents = Collections.synchronizedList(new ArrayList<>());
    private ReportCallback reporter;

    private PluginLogger() {

    }

    /**
     * Holder-class idiom: the instance is created when sInst is first touched, lazily and
     * thread-safely through class initialization.
     */
    public static PluginLogger getInstance() {
        return sInst.instance;
    }

    private static class sInst {
        private static final PluginLogger instance = new PluginLogger();
    }

    public void setReporter(ReportCallback report) {
        reporter = report;
    }

    public static void report(PluginInfo pi, String eventName, long time) {
        report(pi, eventName, null, time);
    }

    public static void report(PluginInfo pi, String eventName, Throwable throwable, long time) {
        report(pi, eventName, throwable, time, null);
    }

    public static void report(PluginInfo pi, String eventName, Throwable throwable, long time, Map<String, Object> extra) {
        HashMap<String, Object> map = buildParams(pi, eventName);
        // A negative time means no duration, so cost is omitted; zero is still recorded.
        if (time >= 0) {
            map.put("cost", time);
        }
        // type is 1 when no throwable is given and 0 otherwise.
        map.put("type", throwable == null ? 1 : 0);
        if (throwable != null) {
            map.put("err", eventName);
            try {
                map.put("msg", formatCauses(throwable));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        map.put("platformId", com.norvarel.cydarex.plugin.PluginManager.getInstance().getConfig().platformId);
        // Extras are merged last, so an extra with the same key overrides a built-in entry such as
        // cost, type or platformId.
        if (extra != null && extra.size() > 0) {
            map.putAll(extra);
        }
        if (getInstance().reporter != null) {
            getInstance().reporter.report(map);
        } else {
            PluginLog.warn("log", (Object) "warning : report inject is null");
        }
    }

    /**
     * Walks the cause chain and writes one line per throwable as l<index>::<message>. It stops
     * after 40 levels, so a very deep or cyclic chain cannot loop forever. For example, an
     * exception "outer" caused by "inner" gives "l0::outer\nl1::inner\n".
     */
    private static String formatCauses(Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        int index = 0;
        int maxCount = 40;
        Throwable cur = throwable;
        while (cur != null && index < maxCount) {
            sb.append("l").append(index).append("::").append(cur.getMessage()).append("\n");
            cur = cur.getCause();
            index++;
        }
        return sb.toString();
    }

    @NonNull
    private static HashMap<String, Object> buildParams(PluginInfo pi, String eventName) {
        HashMap<String, Object> map = new HashMap<>(8);
        if (pi != null) {
            map.put("p_n", pi.name);
            map.put("p_v", pi.version);
            map.put("p_md5", pi.md5);
        }
        map.put("selectId", PluginStepCodes.toStepId(eventName));
        map.put("event", eventName);
        return map;
    }

    private static class LogException extends Exception {

        public LogException(String message) {
            super(message);
        }
    }
}
