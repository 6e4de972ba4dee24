package com.norvarel.platform.datatracker.service;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.platform.datatracker.IStrategy;
import com.norvarel.platform.datatracker.TrackEvent;
import com.norvarel.platform.datatracker.TrackerService;
import com.norvarel.platform.datatracker.utils.TrackerLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Keeps events in a local store and posts them in batches, as a JSON array, to
 * getServerAddress(). A batch is posted once getMaxEventCount() events have come in since the
 * last post, or getPeriodSeconds() have passed; posted events are then cleared. Failed posts go
 * to onPostFailed.
 */
public abstract class AbsTrackerService implements TrackerService {
    private static final String TAG = "TrackerService";

    protected Context mContext;
    private final IStrategy strategy;
    private TrackerService backupTrackerService;
    /**
     * Read and written only inside tasks on the tracker scheduler.
     */
    private int pendingCount;
    /**
     * Starts at 0, so the first stored event always queues a flush.
     */
    private long lastPostTime;

    public AbsTrackerService(Context context, IStrategy strategy, TrackerService backupTrackerService) {
        this.mContext = context == null ? null : context.getApplicationContext();
        this.strategy = strategy;
        this.backupTrackerService = backupTrackerService;
    }

    protected abstract boolean addTrackEvent(TrackEvent event);

    protected abstract TrackEvent make(Map map);

    protected abstract ExecutorService getTrackerScheduler();

    protected abstract List<? extends TrackEvent> getBatchTrackEvents(int count);

    protected abstract boolean clearTrackEvents(List list);

    protected abstract String getServerAddress();

    protected abstract HashMap<String, String> getPostHead(String cmd, String json);

    protected int getBatchEventCount() {
        // Without a strategy the defaults are batches of 20 and a post every 20 events or 60
        // seconds.
        return strategy != null ? strategy.getBatchEventCount() : 20;
    }

    protected int getMaxEventCount() {
        return strategy != null ? strategy.getPostMaxEventCount() : 20;
    }

    protected long getPeriodSeconds() {
        return strategy != null ? strategy.getPostPeriodSeconds() : 60;
    }

    public TrackerService getBackupTrackerService() {
        return backupTrackerService;
    }

    public void setBackupTrackerService(TrackerService backupTrackerService) {
        this.backupTrackerService = backupTrackerService;
    }

    @Override
    public void onEvent(Map map) {
        onEvent(make(map));
    }

    @Override
    public void onEvent(final TrackEvent event) {
        if (event == null) {
            return;
        }
        getTrackerScheduler().execute(new Runnable() {
            @Override
            public void run() {
                // If the store refuses the event, it is posted on its own at once and not counted.
                if (!addTrackEvent(event)) {
                    send(Collections.singletonList(event));
                    return;
                }
                pendingCount++;
                long now = System.currentTimeMillis();
                if (pendingCount >= getMaxEventCount() || now - lastPostTime >= getPeriodSeconds() * 1000L) {
                    // Both counters reset when the flush is queued, not when it succeeds, so
                    // events from a failed post wait for the next trigger.
                    pendingCount = 0;
                    lastPostTime = now;
                    // Queued after the store's insert, so the batch includes this event.
                    getTrackerScheduler().execute(new Runnable() {
                        @Override
                        public void run() {
                            flush();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onEvent(List list) {
        if (list != null) {
            for (Object item : list) {
                if (item instanceof TrackEvent) {
                    onEvent((TrackEvent) item);
                }
            }
        }
    }

    /** Sends the stored events now, on the tracker's scheduler. */
    public void post() {
        getTrackerScheduler().execute(new Runnable() {
            @Override
            public void run() {
                flush();
            }
        });
    }

    private void flush() {
        // At least 1, so a zero or negative strategy value never asks for empty batches.
        int batch = Math.max(1, getBatchEventCount());
        List<? extends TrackEvent> list = getBatchTrackEvents(batch);
        // Stops on an empty store, a failed post or clear, or a batch shorter than asked, which
        // means the store is drained. Events whose post failed stay stored for a later flush.
        while (list != null && !list.isEmpty() && send(list) && clearTrackEvents(list) && list.size() >= batch) {
            list = getBatchTrackEvents(batch);
        }
    }

    protected void post(TrackEvent event) {
        if (event != null) {
            post(Collections.singletonList(event));
        }
    }

    /**
     * These events are sent once on the scheduler and never stored, so a failed post is not
     * retried.
     */
    protected void post(final List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        getTrackerScheduler().execute(new Runnable() {
            @Override
            public void run() {
                send(list);
            }
        });
    }

    /**
     * Posts the events at once on the calling thread; true when the server answered 2xx.
     */
    protected boolean send(List list) {
        // Three events give "[e1,e2,e3]"; an empty list gives "[]".
        StringBuilder body = new StringBuilder("[");
        String cmd = null;
        for (Object item : list) {
            TrackEvent event = (TrackEvent) item;
            if (body.length() > 1) {
                body.append(',');
            }
            body.append(event.toJson());
            // The first event that has a cmd names it for the whole batch's headers.
            if (cmd == null) {
                cmd = event.getCmd();
            }
        }
        String json = body.append(']').toString();
        String address = getServerAddress();
        if (TextUtils.isEmpty(address)) {
            onPostFailed(list, new IllegalStateException("no tracker server address"));
            return false;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Set after Content-Type, so a head entry with that name replaces it.
            HashMap<String, String> head = getPostHead(cmd, json);
            if (head != null) {
                for (Map.Entry<String, String> entry : head.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            OutputStream out = conn.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            // Any 2xx counts as success. For example, 204 passes, while 302 or 500 fail.
            if (code / 100 != 2) {
                onPostFailed(list, new IllegalStateException("tracker post answered " + code));
                return false;
            }
            TrackerLog.d(TAG, "posted " + list.size() + " events to " + address);
            return true;
        } catch (Exception e) {
            // A copy is passed here, but the original list is passed on the non-2xx path.
            onPostFailed(new ArrayList(list), e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Only logs by default; the events are neither kept nor resent here.
     */
    public void onPostFailed(List list, Throwable throwable) {
        TrackerLog.d(TAG, "post of " + (list == null ? 0 : list.size()) + " events failed: " + throwable);
    }
}
