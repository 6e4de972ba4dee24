/*
 * Stores tracker events in a SQLite table through the AbsTrackerDatabaseManager base class, which
 * calls these overrides for the schema, the insert and delete SQL, the query selection and the
 * row-to-event mapping. One process-wide instance from getInstance owns the SQLiteOpenHelper. Its
 * static single-thread executor is also the scheduler returned by
 * PrometheusPersistentTrackerService. Each row holds a log id, event time, version name and code,
 * network type and the event JSON, under an autoincrement _id.
 */
package com.norvarel.open.webcache.prometheus;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.norvarel.platform.datatracker.TrackEvent;
import com.norvarel.platform.datatracker.db.AbsTrackerDatabaseManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class PrometheusDatabaseManager extends AbsTrackerDatabaseManager<PrometheusEvent> {

    /**
     * Names threads "prometheus_dataTracker_db_1", "_2" and so on. A single-thread executor needs
     * a new thread only when a task kills the current one, so the counter rarely moves past 1.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {

        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "prometheus_dataTracker_db_" + counter.getAndIncrement());
        }
    };

    /**
     * Public and static so PrometheusPersistentTrackerService can return it from
     * getTrackerScheduler. Its scheduling tasks and these database operations then run on the same
     * single thread, in the order they are submitted.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor(threadFactory);

    private static volatile PrometheusDatabaseManager instance = null;

    /**
     * Double-checked locking. The volatile field lets the unsynchronized fast path see a fully
     * built instance, and the second null check inside the lock stops two threads from each
     * creating one. The context passed on later calls is ignored.
     */
    public static PrometheusDatabaseManager getInstance(Context context) {
        if (null != instance) {
            return instance;
        }

        synchronized (PrometheusDatabaseManager.class) {
            if (null == instance) {
                instance = new PrometheusDatabaseManager(context);
            }
        }

        return instance;
    }

    private PrometheusDbHelper dbHelper;

    public PrometheusDatabaseManager(Context context) {
        dbHelper = new PrometheusDbHelper(context, getDbName(context));
    }

    @Override
    protected ExecutorService getScheduler() {
        return executor;
    }

    @Override
    protected SQLiteOpenHelper getSQLiteOpenHelper() {
        return dbHelper;
    }

    @Override
    protected String getDatabaseName() {
        return "prometheus_data_tracker.db";
    }

    @Override
    protected String getCreateSQL(String tableName) {
        final StringBuilder builder = new StringBuilder();
        // The format has eight %s slots, filled in order by the table name and the seven column
        // names below. Keep both lists in step when adding a column.
        builder.append("CREATE TABLE IF NOT EXISTS %s\n")
                .append("(\n").append("%s INTEGER PRIMARY KEY AUTOINCREMENT,\n")
                .append("%s TEXT NOT NULL,\n").append("%s LONG,\n")
                .append("%s TEXT,\n").append("%s TEXT,\n")
                .append("%s TEXT,\n").append("%s TEXT\n").append(")");

        return String.format(
                builder.toString(),
                tableName,
                "_id",
                "log_id",
                "event_time",
                "version_name",
                "version_code",
                "network_type",
                "data"
        );
    }

    @Override
    protected String getInsertSQL(String tableName) {
        // The six placeholders are bound by position in insertTrackEvent, so this column order
        // must match bind indexes 1 to 6.
        return String.format("INSERT INTO %s(%s, %s, %s, %s, %s, %s) VALUES (?, ?, ?, ?, ?, ?)",
                tableName,
                "log_id",
                "event_time",
                "version_name",
                "version_code",
                "network_type",
                "data");
    }

    @Override
    protected void insertTrackEvent(SQLiteStatement statement, List<PrometheusEvent> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        // The one compiled statement is reused. Each pass rebinds all six values over the previous
        // event's and runs one insert. version_code is bound as text to fit its TEXT column, and a
        // null value passed to bindString makes it throw.
        for (TrackEvent event : list) {
            statement.bindString(1, event.getLogId());
            statement.bindLong(2, event.getEventTime());
            statement.bindString(3, event.getVersionName());
            statement.bindString(4, String.valueOf(event.getVersionCode()));
            statement.bindString(5, event.getNetworkType());
            statement.bindString(6, event.toJson());
            statement.executeInsert();
        }
    }

    @Override
    protected String getQuerySQL(String tableName, long[] redundancyIds) {
        // Returns a WHERE selection, not a full statement. It keeps only rows whose version_name
        // equals the lowest one in the table (ascending order, limit 1), so each fetched batch
        // holds a single version.
        final StringBuilder subQuery = new StringBuilder();
        subQuery.append("select").append(" ").append("version_name").append(" ")
                .append("from").append(" ").append(tableName).append(" ")
                .append("order by").append(" ").append("version_name").append(" ")
                .append("limit").append(" ").append(String.valueOf(1));

        final StringBuilder selection = new StringBuilder();
        selection.append("version_name").append("=(").append(subQuery).append(")");
        if (redundancyIds != null && redundancyIds.length > 0) {
            // Arrays.toString gives "[3, 7]" for ids 3 and 7. Trimming the brackets leaves "3, 7",
            // which produces "_id not in (3, 7)".
            String ids = Arrays.toString(redundancyIds);
            ids = ids.substring(1, ids.length() - 1);
            selection.append(" ").append("and").append(" ").append("_id").append(" ")
                    .append("not in").append(" ").append("(").append(ids).append(")");
        }

        return selection.toString();
    }

    @Override
    protected String getQueryOrderBy() {
        return "_id";
    }

    @Override
    protected List<PrometheusEvent> getQueryTrackEvents(Cursor c) {
        // Returns null, not an empty list, for a null, closed or empty cursor, so callers must
        // handle null.
        if (c == null || c.isClosed() || !c.moveToFirst()) {
            return null;
        }

        final List<PrometheusEvent> list = new ArrayList<>(32);
        do {
            final long eid = c.getLong(c.getColumnIndex("_id"));
            final String lod = c.getString(c.getColumnIndex("log_id"));
            final long eventTime = c.getLong(c.getColumnIndex("event_time"));
            final String versionName = c.getString(c.getColumnIndex("version_name"));
            final String versionCode = c.getString(c.getColumnIndex("version_code"));
            final String networkType = c.getString(c.getColumnIndex("network_type"));
            String logData = c.getString(c.getColumnIndex("data"));

            // Joins the stored log id and the row id, so "abc" and 42 give "abc|42". This key
            // replaces any "log_id" in the event JSON, making each record's key unique per row,
            // while the event object keeps the raw log id.
            final String logId = buildEventKey(lod, eid);
            logData = appendLogId(logId, logData);
            list.add(new PrometheusEvent(eid, lod, versionName, versionCode, eventTime, networkType, logData));
        } while (c.moveToNext());

        return list;
    }

    /**
     * If the stored text is not valid JSON, the exception is printed and the text is returned
     * unchanged, without the key.
     */
    private String appendLogId(String logId, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.putOpt("log_id", logId);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private String buildEventKey(String logId, long dbId) {
        return logId + "|" + dbId;
    }

    @Override
    protected String getDeleteSQL(String tableName, long[] ids) {
        String sql = null;
        if (ids != null && ids.length != 0) {
            String strIds = Arrays.toString(ids);
            strIds = strIds.substring(1, strIds.length() - 1);
            sql = String.format("DELETE FROM %s WHERE %s in (%s);", tableName, "_id", strIds);
        }
        return sql;
    }
}
