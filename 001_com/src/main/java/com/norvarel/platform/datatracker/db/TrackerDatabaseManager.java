package com.norvarel.platform.datatracker.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.norvarel.platform.datatracker.TrackEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The tracker's own event store, one table per service, in "data_tracker.db".
 */
public class TrackerDatabaseManager extends AbsTrackerDatabaseManager<TrackEvent> {
    /**
     * One thread is shared by all users, so inserts run one at a time, in the order they were
     * queued.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static volatile TrackerDatabaseManager instance;
    private final SQLiteOpenHelper helper;

    /**
     * Keeps the application context, so the context passed on the first call is not held.
     */
    public static TrackerDatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TrackerDatabaseManager.class) {
                if (instance == null) {
                    instance = new TrackerDatabaseManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private TrackerDatabaseManager(Context context) {
        // onCreate and onUpgrade do nothing. Tables are made by createTable, one per name.
        helper = new SQLiteOpenHelper(context, getDbName(context), null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    @Override
    protected ExecutorService getScheduler() {
        return executor;
    }

    @Override
    protected SQLiteOpenHelper getSQLiteOpenHelper() {
        return helper;
    }

    @Override
    protected String getDatabaseName() {
        return "data_tracker.db";
    }

    @Override
    protected String getCreateSQL(String tableName) {
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "log_id TEXT NOT NULL, event_time INTEGER, version_name TEXT, version_code TEXT, "
                + "network_type TEXT, data TEXT)";
    }

    @Override
    protected String getInsertSQL(String tableName) {
        return "INSERT INTO " + tableName
                + " (log_id, event_time, version_name, version_code, network_type, data) VALUES (?, ?, ?, ?, ?, ?)";
    }

    @Override
    protected void insertTrackEvent(SQLiteStatement statement, List<TrackEvent> list) {
        for (TrackEvent event : list) {
            // Clears the previous row's values before the next row is bound.
            statement.clearBindings();
            statement.bindString(1, event.getLogId());
            statement.bindLong(2, event.getEventTime());
            // String.valueOf stores a null value as the text "null".
            statement.bindString(3, String.valueOf(event.getVersionName()));
            statement.bindString(4, String.valueOf(event.getVersionCode()));
            statement.bindString(5, String.valueOf(event.getNetworkType()));
            statement.bindString(6, event.toJson());
            statement.executeInsert();
        }
    }

    @Override
    protected String getQuerySQL(String tableName, long[] redundancyIds) {
        if (redundancyIds == null || redundancyIds.length == 0) {
            // A null selection means no WHERE clause, so the whole table is read.
            return null;
        }
        return "_id NOT IN (" + placeholders(redundancyIds.length) + ")";
    }

    @Override
    protected String[] getQueryArgs(long[] redundancyIds) {
        if (redundancyIds == null || redundancyIds.length == 0) {
            return null;
        }
        String[] args = new String[redundancyIds.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(redundancyIds[i]);
        }
        return args;
    }

    @Override
    protected String getQueryOrderBy() {
        // Ascending _id, which AUTOINCREMENT never reuses, so the oldest events come first.
        return "_id";
    }

    @Override
    protected List<TrackEvent> getQueryTrackEvents(Cursor c) {
        // An empty result gives null, not an empty list.
        if (c == null || !c.moveToFirst()) {
            return null;
        }
        List<TrackEvent> list = new ArrayList<>();
        do {
            list.add(new TrackEvent(c.getLong(c.getColumnIndex("_id")), c.getString(c.getColumnIndex("log_id")),
                    c.getString(c.getColumnIndex("version_name")), c.getString(c.getColumnIndex("version_code")),
                    c.getLong(c.getColumnIndex("event_time")), c.getString(c.getColumnIndex("network_type")),
                    c.getString(c.getColumnIndex("data"))));
        } while (c.moveToNext());
        return list;
    }

    @Override
    protected String getDeleteSQL(String tableName, long[] ids) {
        if (ids == null || ids.length == 0) {
            return null;
        }
        return "DELETE FROM " + tableName + " WHERE _id IN (" + placeholders(ids.length) + ")";
    }

    @Override
    protected Object[] getDeleteArgs(long[] ids) {
        // Only called after getDeleteSQL returned SQL, so ids is non-empty here.
        Object[] args = new Object[ids.length];
        for (int i = 0; i < ids.length; i++) {
            args[i] = ids[i];
        }
        return args;
    }

    private static String placeholders(int n) {
        StringBuilder sb = new StringBuilder();
        // placeholders(3) gives "?, ?, ?".
        for (int i = 0; i < n; i++) {
            sb.append(i == 0 ? "?" : ", ?");
        }
        return sb.toString();
    }
}
