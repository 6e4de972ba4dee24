package com.norvarel.platform.datatracker;

import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.platform.datatracker.service.DefaultTrackerService;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point for event tracking. Each new*Event() gives a builder; track() keeps the event for
 * the next batch post and trackImmediate() posts it at once. Default and cmd events go to the
 * provider's default topic and server, inno events to its inno ones.
 */
public class DataTracker {
    private static DefaultTrackerService defaultService;
    private static DefaultTrackerService innoService;

    public static boolean isDebug() {
        return App.isDebug();
    }

    public static DataTrackerRequest newEvent() {
        return new DataTrackerRequest();
    }

    public static InnoDataTrackerRequest newInnoEvent() {
        return new InnoDataTrackerRequest();
    }

    public static CmdDataTrackerRequest newCmdEvent() {
        return new CmdDataTrackerRequest();
    }

    /**
     * Returns null until App.get() is set, so events tracked before that are dropped. Each service
     * is made once, on first use, under the class lock.
     */
    private static synchronized DefaultTrackerService service(boolean inno) {
        if (App.get() == null) {
            return null;
        }
        if (inno) {
            if (innoService == null) {
                innoService = new DefaultTrackerService(App.get(), true);
            }
            return innoService;
        }
        if (defaultService == null) {
            defaultService = new DefaultTrackerService(App.get(), false);
        }
        return defaultService;
    }

    /**
     * Collects the event's fields; subclasses name the setters.
     */
    abstract static class Request<T extends Request<T>> {
        final Map<String, Object> fields = new HashMap<>();
        private final boolean inno;

        Request(boolean inno) {
            this.inno = inno;
        }

        /**
         * Null values are skipped, so a null setter argument leaves any earlier value in place.
         */
        @SuppressWarnings("unchecked")
        T put(String key, Object value) {
            if (value != null) {
                fields.put(key, value);
            }
            return (T) this;
        }

        public T app(String app) {
            return put("app", app);
        }

        public T topic(String topic) {
            return put("topic", topic);
        }

        public T action(String action) {
            return put("action", action);
        }

        public T platform(String platform) {
            return put("platform", platform);
        }

        public void track() {
            DefaultTrackerService service = service(inno);
            if (service != null) {
                service.onEvent(complete());
            }
        }

        public void trackImmediate() {
            DefaultTrackerService service = service(inno);
            if (service != null) {
                service.postNow(complete());
            }
        }

        private Map<String, Object> complete() {
            // Works on a copy, so the default topic is never written back into the builder's
            // fields.
            Map<String, Object> map = new HashMap<>(fields);
            // An explicit topic wins. The provider's topic is used only when none was set and it
            // is non-empty.
            if (!map.containsKey("topic")) {
                IDataTrackerProvider provider = TrackerConfig.get().getProvider();
                // With no provider, the event gets no topic field at all.
                String topic = provider == null ? null : inno ? provider.getInnoTopic() : provider.getDefaultTopic();
                if (!TextUtils.isEmpty(topic)) {
                    map.put("topic", topic);
                }
            }
            return map;
        }
    }

    abstract static class PageRequest<T extends PageRequest<T>> extends Request<T> {
        PageRequest(boolean inno) {
            super(inno);
        }

        public T page(String page) {
            return put("page", page);
        }

        public T module(String module) {
            return put("module", module);
        }

        public T event(String event) {
            return put("event", event);
        }

        public T element(String element) {
            return put("element", element);
        }

        public T referer(String referer) {
            return put("referer", referer);
        }

        public T extendInfo(Map<String, ?> extendInfo) {
            // Copied when set, so later changes to the caller's map are not sent.
            return put("extend_info", extendInfo == null ? null : new HashMap<String, Object>(extendInfo));
        }
    }

    public static class DataTrackerRequest extends PageRequest<DataTrackerRequest> {
        DataTrackerRequest() {
            super(false);
        }

        public DataTrackerRequest page(String page, String subPage) {
            return page(page).put("sub_page", subPage);
        }

        public DataTrackerRequest referer(String referer, String refererSub) {
            return referer(referer).put("referer_sub", refererSub);
        }
    }

    public static class InnoDataTrackerRequest extends PageRequest<InnoDataTrackerRequest> {
        InnoDataTrackerRequest() {
            super(true);
        }

        public InnoDataTrackerRequest refModuleId(String refModuleId) {
            return put("ref_module_id", refModuleId);
        }

        public InnoDataTrackerRequest referEventId(String referEventId) {
            return put("refer_event_id", referEventId);
        }
    }

    /**
     * Cmd events go to the default service, not the inno one.
     */
    public static class CmdDataTrackerRequest extends Request<CmdDataTrackerRequest> {
        CmdDataTrackerRequest() {
            super(false);
        }

        public CmdDataTrackerRequest cmd(int cmd) {
            return put("cmd", cmd);
        }

        public CmdDataTrackerRequest metric(String metric) {
            return put("metric", metric);
        }

        public CmdDataTrackerRequest map(Map<String, ?> map) {
            if (map != null) {
                // These entries bypass put: null values are kept, and keys set earlier, such as
                // cmd or topic, are replaced.
                fields.putAll(map);
            }
            return this;
        }
    }
}
