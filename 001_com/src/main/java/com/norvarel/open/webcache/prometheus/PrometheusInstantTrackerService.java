/*
 * Sends tracker events to the server right away instead of storing them first. Events arrive
 * through the onEvent overloads, are built from maps by createEvent when needed, and are handed to
 * the base class post. The batch fetch and clear hooks do nothing. When a post fails, the failed
 * list goes to the backup tracker service if one is set; this constructor passes null for both
 * strategy and backup.
 */
package com.norvarel.open.webcache.prometheus;

import android.content.Context;

import com.sylelix.innosdk.pb.InnoMain;
import com.norvarel.framework.core.common.App;
import com.norvarel.open.webcache.WebCacheHost;
import com.norvarel.platform.datatracker.TrackEvent;
import com.norvarel.platform.datatracker.TrackerService;
import com.norvarel.platform.datatracker.service.AbsTrackerService;
import com.norvarel.platform.datatracker.utils.TrackerUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class PrometheusInstantTrackerService extends AbsTrackerService {

    private static final String tag = PrometheusInstantTrackerService.class.getSimpleName();

    /**
     * Names threads "dataTracker_instant_1" and up. The factory is static, so its counter is
     * shared by all instances.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {

        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "dataTracker_instant_" + counter.getAndIncrement());
        }
    };

    private ExecutorService executor;

    public PrometheusInstantTrackerService(Context context) {
        super(context, null, null);
        executor = Executors.newSingleThreadExecutor(threadFactory);
    }

    /**
     * Fixed settings independent of any strategy: batches of 10, a maximum event count of 1 and a
     * period of 0 seconds.
     */
    @Override
    protected int getBatchEventCount() {
        return 10;
    }

    @Override
    protected int getMaxEventCount() {
        return 1;
    }

    @Override
    protected long getPeriodSeconds() {
        return 0;
    }

    @Override
    protected boolean addTrackEvent(TrackEvent event) {
        // The cast means any other TrackEvent type throws ClassCastException. saveEvent here
        // returns false, since nothing is stored.
        return saveEvent((PrometheusEvent) event);
    }

    @Override
    protected TrackEvent make(Map map) {
        return createEvent(map);
    }

    @Override
    protected String getServerAddress() {
        // Returns null while WebCacheHost has no config.
        return WebCacheHost.getInstance().getConfig() != null
                ? WebCacheHost.getInstance().getConfig().getServerAddress() : null;
    }

    @Override
    protected HashMap<String, String> getPostHead(String cmd, String json) {
        // Starts from the generic command headers and adds the TUID and a JSON content type. put
        // overwrites any same-named entries from TrackerUtils.
        HashMap<String, String> head = TrackerUtils.getCmdPostHead(cmd, json);
        head.put("TUID", getTuid(App.get()));
        head.put("Content-Type", "application/json; charset=utf-8");
        return head;
    }

    @Override
    public void onEvent(Map map) {
        TrackEvent event = createEvent(map);
        post(event);
    }

    static String getTuid(Context context) {
        // Without a context the header value is "0".
        return context == null ? "0" : InnoMain.loadTuid(context);
    }

    @Override
    protected ExecutorService getTrackerScheduler() {
        // Recreates the executor lazily if the field is null. Each instance has its own thread,
        // unlike the persistent service, which shares the database manager's.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(threadFactory);
        }

        return executor;
    }

    protected boolean saveEvent(PrometheusEvent event) {
        return false;
    }

    @Override
    public void onEvent(TrackEvent event) {
        // Casts, so only PrometheusEvent instances are accepted here.
        postEvent((PrometheusEvent) event);
    }

    public void postEvent(PrometheusEvent event) {
        post(event);
    }

    @Override
    public void onEvent(List list) {
        post(list);
    }

    @Override
    protected List<PrometheusEvent> getBatchTrackEvents(int count) {
        //即时上报不需要获取
        return null;
    }

    @Override
    protected boolean clearTrackEvents(List list) {
        //即时上报不需要清除
        return false;
    }

    protected PrometheusEvent createEvent(Map<String, Object> map) {
        return new PrometheusEvent(map);
    }

    @Override
    public void onPostFailed(List list, Throwable throwable) {
        // The base handling runs first, and the list is forwarded only when it is non-empty.
        super.onPostFailed(list, throwable);

        if (list == null || list.isEmpty()) {
            return;
        }

        //上报失败，交给备用服务处理
        TrackerService service = getBackupTrackerService();
        if (service != null) {
            service.onEvent(list);
        }
    }
}
