package com.norvarel.platform.datatracker.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.ProcessUtil;
import com.norvarel.platform.datatracker.TrackEvent;
import com.norvarel.platform.datatracker.utils.TrackerLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Stores tracker events in SQLite tables. Subclasses give the database, the SQL and the row
 * mapping; inserts run on the subclass's scheduler, queries and deletes on the caller's thread.
 */
public abstract class AbsTrackerDatabaseManager<T extends TrackEvent> {
    private static final String TAG = "TrackerDatabase";

    public interface OnSQLiteOperationListener {
        void onFailed(List list);
    }

    protected abstract ExecutorService getScheduler();

    protected abstract SQLiteOpenHelper getSQLiteOpenHelper();

    protected abstract String getDatabaseName();

    protected abstract String getCreateSQL(String tableName);

    protected abstract String getInsertSQL(String tableName);

    protected abstract void insertTrackEvent(SQLiteStatement statement, List<T> list);

    /**
     * The WHERE clause for the next batch, leaving out the given row ids.
     */
    protected abstract String getQuerySQL(String tableName, long[] redundancyIds);

    protected abstract String getQueryOrderBy();

    protected abstract List<T> getQueryTrackEvents(Cursor c);

    protected abstract String getDeleteSQL(String tableName, long[] ids);

    /**
     * Values bound to the placeholders of getQuerySQL; none by default.
     */
    protected String[] getQueryArgs(long[] redundancyIds) {
        // Must match the placeholders that getQuerySQL writes; null when it writes none.
        return null;
    }

    /**
     * Values bound to the placeholders of getDeleteSQL; none by default.
     */
    protected Object[] getDeleteArgs(long[] ids) {
        return new Object[0];
    }

    /**
     * The database file name; a process other than the main one gets its own file, prefixed with
     * its name suffix (e.g. "push_data_tracker.db").
     */
    protected String getDbName(Context context) {
        String name = getDatabaseName();
        if (!ProcessUtil.isMainProcess(context)) {
            String process = ProcessUtil.getProcessName(context);
            int colon = process == null ? -1 : process.lastIndexOf(':');
            // A name with no ':' or ending in ':' keeps the plain database name.
            if (colon >= 0 && colon < process.length() - 1) {
                name = process.substring(colon + 1) + "_" + name;
            }
        }
        return name;
    }

    /**
     * Failures are only logged, so a later insert into the missing table fails as well.
     */
    public void createTable(String tableName) {
        try {
            getSQLiteOpenHelper().getWritableDatabase().execSQL(getCreateSQL(tableName));
        } catch (Exception e) {
            TrackerLog.d(TAG, "create table " + tableName + " failed: " + e);
        }
    }

    /**
     * Inserts the event on the scheduler; the listener hears of a failed insert.
     */
    public void saveLocal(final String tableName, T event, final OnSQLiteOperationListener listener) {
        // Wrapped in a one-item list so the insert and the failure callback take the list path.
        final List<T> list = new ArrayList<>(1);
        list.add(event);
        getScheduler().execute(new Runnable() {
            @Override
            public void run() {
                // The listener runs on the scheduler thread, not on the caller's.
                if (!insert(tableName, list) && listener != null) {
                    listener.onFailed(list);
                }
            }
        });
    }

    protected boolean insert(String tableName, List<T> list) {
        SQLiteDatabase db = null;
        try {
            db = getSQLiteOpenHelper().getWritableDatabase();
            // One transaction per list, so a failing row rolls back the whole list.
            db.beginTransaction();
            SQLiteStatement statement = db.compileStatement(getInsertSQL(tableName));
            insertTrackEvent(statement, list);
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            TrackerLog.d(TAG, "insert into " + tableName + " failed: " + e);
            return false;
        } finally {
            // Ends the transaction on both paths. Without setTransactionSuccessful it rolls back.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /**
     * Up to count events in the table's order, or null when there are none or the read fails.
     */
    public List<T> query(String tableName, int count, long[] redundancyIds) {
        Cursor c = null;
        try {
            SQLiteDatabase db = getSQLiteOpenHelper().getReadableDatabase();
            // count becomes the LIMIT, so at most count rows come back, in getQueryOrderBy order.
            c = db.query(tableName, null, getQuerySQL(tableName, redundancyIds), getQueryArgs(redundancyIds),
                    null, null, getQueryOrderBy(), String.valueOf(count));
            return getQueryTrackEvents(c);
        } catch (Exception e) {
            TrackerLog.d(TAG, "query " + tableName + " failed: " + e);
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public boolean delete(String tableName, long[] ids) {
        String sql = getDeleteSQL(tableName, ids);
        // No SQL, as with empty ids, means nothing is deleted and false is returned.
        if (TextUtils.isEmpty(sql)) {
            return false;
        }
        try {
            getSQLiteOpenHelper().getWritableDatabase().execSQL(sql, getDeleteArgs(ids));
            return true;
        } catch (Exception e) {
            TrackerLog.d(TAG, "delete from " + tableName + " failed: " + e);
            return false;
        }
    }
}
