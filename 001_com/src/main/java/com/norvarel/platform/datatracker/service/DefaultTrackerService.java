package com.norvarel.platform.datatracker.service;

import android.content.Context;

import com.norvarel.platform.datatracker.IDataTrackerProvider;
import com.norvarel.platform.datatracker.TrackEvent;
import com.norvarel.platform.datatracker.TrackerConfig;
import com.norvarel.platform.datatracker.db.TrackerDatabaseManager;
import com.norvarel.platform.datatracker.utils.TrackerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * The tracker's own service: events are kept in TrackerDatabaseManager and posted to the
 * provider's server (the inno one for inno events). Immediate events are posted at once and
 * stored for a later batch when the post fails.
 */
public class DefaultTrackerService extends AbsTrackerService {
    private final boolean inno;
    private final String table;

    public DefaultTrackerService(Context context, boolean inno) {
        super(context, null, null);
        this.inno = inno;
        // Each mode keeps its events in its own table, so inno and default batches never mix.
        this.table = inno ? "inno_logs" : "default_logs";
        // The table is created before any save or query can reach it.
        TrackerDatabaseManager.getInstance(mContext).createTable(table);
    }

    public void postNow(Map map) {
        post(make(map));
    }

    @Override
    protected boolean addTrackEvent(TrackEvent event) {
        TrackerDatabaseManager.getInstance(mContext).saveLocal(table, event, null);
        // The event always counts as accepted, because the save result is not checked.
        return true;
    }

    @Override
    protected TrackEvent make(Map map) {
        return new TrackEvent(map);
    }

    @Override
    protected ExecutorService getTrackerScheduler() {
        return TrackerDatabaseManager.executor;
    }

    @Override
    protected List<TrackEvent> getBatchTrackEvents(int count) {
        return TrackerDatabaseManager.getInstance(mContext).query(table, count, null);
    }

    @Override
    protected boolean clearTrackEvents(List list) {
        // Ids follow list order, and every item must be a TrackEvent or the cast throws.
        long[] ids = new long[list.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((TrackEvent) list.get(i)).getDbId();
        }
        return TrackerDatabaseManager.getInstance(mContext).delete(table, ids);
    }

    @Override
    protected String getServerAddress() {
        IDataTrackerProvider provider = TrackerConfig.get().getProvider();
        if (provider == null) {
            return null;
        }
        // This is null when no provider is configured.
        return inno ? provider.getInnoServerAddress() : provider.getServerAddress();
    }

    @Override
    protected HashMap<String, String> getPostHead(String cmd, String json) {
        return TrackerUtils.getCmdPostHead(cmd, json);
    }

    @Override
    public void onPostFailed(List list, Throwable throwable) {
        // The base handling always runs first, even when the list is null.
        super.onPostFailed(list, throwable);
        if (list == null) {
            return;
        }
        // Stored events (dbId set) stay in the table; others are kept for a later batch.
        for (Object item : new ArrayList<Object>(list)) {
            // A dbId of 0 marks an event that was never stored, so saving it here keeps it for the
            // next batch.
            if (item instanceof TrackEvent && ((TrackEvent) item).getDbId() == 0) {
                addTrackEvent((TrackEvent) item);
            }
        }
    }
}
