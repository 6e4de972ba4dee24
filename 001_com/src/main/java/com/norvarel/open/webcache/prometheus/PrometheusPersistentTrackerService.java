/*
 * Queues tracker events in SQLite through PrometheusDatabaseManager and uploads them in batches
 * read back from there. The constructor builds a per-process, per-strategy table name and
 * SharedPreferences key, then creates the table. saveEvent writes rows, getBatchTrackEvents reads
 * a batch, and clearTrackEvents deletes uploaded rows by _id. Ids whose delete failed are kept
 * under that key as a comma-separated string, left out of later batch queries and retried with the
 * next clear. Scheduling shares the database manager's single executor thread, and failed saves go
 * to the backup tracker service.
 */
package com.norvarel.open.webcache.prometheus;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sylelix.innosdk.pb.InnoMain;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ProcessUtil;
import com.norvarel.open.webcache.WebCacheHost;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.datatracker.IStrategy;
import com.norvarel.platform.datatracker.TrackEvent;
import com.norvarel.platform.datatracker.TrackerService;
import com.norvarel.platform.datatracker.db.AbsTrackerDatabaseManager;
import com.norvarel.platform.datatracker.db.TrackerDatabaseManager;
import com.norvarel.platform.datatracker.service.AbsTrackerService;
import com.norvarel.platform.datatracker.utils.TrackerLog;
import com.norvarel.platform.datatracker.utils.TrackerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;

public class PrometheusPersistentTrackerService extends AbsTrackerService {

    private static final String tag = PrometheusPersistentTrackerService.class.getSimpleName();

    /**
     * Opened in the constructor and reopened by getPrefs if it is null.
     */
    private SharedPreferences prefs;
    /**
     * The table name and the prefs key are built by the same rule, so each table has its own list
     * of leftover ids.
     */
    private final String logTableName;
    private final String prefsKey;

    public PrometheusPersistentTrackerService(Context context, IStrategy strategy, TrackerService backupTrackerService) {
        super(context, strategy, backupTrackerService);

        this.prefs = context.getSharedPreferences("prometheus_data_tracker_shared_preferences", Context.MODE_PRIVATE);
        this.logTableName = buildTableName(context, strategy, "prometheus_logs");
        this.prefsKey = buildTableName(context, strategy, "key_prometheus_tracker_event");

        // The table is created here, before any save or query uses logTableName.
        PrometheusDatabaseManager.getInstance(context).createTable(logTableName);
    }

    /**
     * Appends the process suffix outside the main process and the strategy's three values, so
     * different processes or strategies get separate tables. For example, "prometheus_logs" in a
     * ":push" process with PrometheusStrategy becomes
     * "prometheus_logs_push_max20_period60_batch20". In the main process with a null strategy the
     * name stays unchanged.
     */
    private String buildTableName(Context context, IStrategy strategy, String name) {
        String processNameSuffix;
        // The suffix is looked up only outside the main process. An empty or missing suffix leaves
        // the name as it is.
        if (!ProcessUtil.isMainProcess(context) && !TextUtils.isEmpty(processNameSuffix = getProcessNameSuffix(ProcessUtil.getProcessName(context)))) {
            name += "_" + processNameSuffix;
        }

        if (strategy != null) {
            int maxEventCount = strategy.getPostMaxEventCount();
            long pollingIntervalSeconds = strategy.getPostPeriodSeconds();
            int batchCount = strategy.getBatchEventCount();

            StringBuilder builder = new StringBuilder();
            builder.append(name).append("_").append("max").append(maxEventCount).append("_")
                    .append("period").append(pollingIntervalSeconds).append("_")
                    .append("batch").append(batchCount);

            name = builder.toString();
        }

        return name;
    }

    /** The part after ':' in a process name, e.g. "push" for "com.app:push"; null when there is none. */
    private static String getProcessNameSuffix(String processName) {
        int index = processName == null ? -1 : processName.lastIndexOf(':');
        return index < 0 ? null : processName.substring(index + 1);
    }

    private SharedPreferences getPrefs() {
        // Reopens only when the field is null and the base class context is set. Otherwise it can
        // return null, which every caller checks.
        if (prefs == null && mContext != null) {
            prefs = mContext.getSharedPreferences("prometheus_data_tracker_shared_preferences", Context.MODE_PRIVATE);
        }

        return prefs;
    }

    @Override
    protected boolean addTrackEvent(TrackEvent event) {
        return saveEvent((PrometheusEvent) event);
    }

    @Override
    protected TrackEvent make(Map map) {
        return createEvent(map);
    }

    /**
     * Parses the stored list, so "3,7," becomes [3, 7]; StringTokenizer skips the empty piece
     * after the trailing comma. An empty or missing value gives null, and one unparsable token
     * discards the whole array.
     */
    private long[] loadRedundantIds() {
        long[] ids = null;
        final SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            String idsText = prefs.getString(prefsKey, "");
            if (!TextUtils.isEmpty(idsText)) {
                StringTokenizer token = new StringTokenizer(idsText, ",");
                try {
                    ids = new long[token.countTokens()];
                    int index = 0;
                    while (token.hasMoreElements()) {
                        ids[index] = Long.parseLong(token.nextToken());
                        index++;
                    }
                } catch (Exception e) {
                    ids = null;
                    e.printStackTrace();
                }
            }
        }

        return ids;
    }

    @Override
    protected ExecutorService getTrackerScheduler() {
        // The database manager's static executor, so tracker tasks and database operations run one
        // at a time on one thread.
        return PrometheusDatabaseManager.executor;
    }

    protected boolean saveEvent(PrometheusEvent event) {
        // Returns true whatever saveLocal does. A failed save is seen only through onFailed, which
        // passes the events to the backup service when one exists.
        PrometheusDatabaseManager.getInstance(mContext).saveLocal(logTableName, event,
                new AbsTrackerDatabaseManager.OnSQLiteOperationListener() {
                    @Override
                    public void onFailed(List list) {

                        //保存到数据库失败，交给备用服务处理
                        TrackerService service = getBackupTrackerService();
                        if (service != null) {
                            service.onEvent(list);
                        }
                    }
                });

        return true;
    }

    @Override
    protected List<PrometheusEvent> getBatchTrackEvents(int count) {
        // Rows whose delete already failed are excluded, so they are not fetched again.
        final long[] ids = loadRedundantIds();
        if (DataTracker.isDebug()) {
            TrackerLog.d(tag, "get batch track events and redundancy ids = " + Arrays.toString(ids));
        }
        return PrometheusDatabaseManager.getInstance(mContext).query(logTableName, count, ids);
    }

    @Override
    protected boolean clearTrackEvents(List list) {
        // Returns false without touching storage when the list yields no ids.
        final ArrayList<Long> currentIds = toDbIds(list);
        if (currentIds == null || currentIds.size() == 0) {
            return false;
        }

        // Adds the ids left over from earlier failed deletes, so one delete retries them. For
        // example, current [5, 6] plus stored "3," gives [5, 6, 3].
        ArrayList<Long> redundantIds = loadRedundantIdList();
        if (redundantIds != null && !redundantIds.isEmpty()) {
            currentIds.addAll(redundantIds);
        }

        final long[] ids = toLongArray(currentIds);
        if (DataTracker.isDebug()) {
            TrackerLog.d(tag, "clear track events ids = " + Arrays.toString(ids));
        }

        // The delete goes through PrometheusDatabaseManager, which stores these rows.
        boolean success = PrometheusDatabaseManager.getInstance(mContext).delete(logTableName, ids);
        // On success the stored list is emptied. On failure the merged array replaces it, which
        // keeps the earlier leftovers because they were merged in above.
        if (success) {
            clearRedundantIds();
        } else {
            saveRedundantIds(ids);
        }

        return success;
    }

    protected PrometheusEvent createEvent(Map<String, Object> map) {
        return new PrometheusEvent(map);
    }

    /**
     * Null while WebCacheHost has no config.
     */
    @Override
    protected String getServerAddress() {
        return WebCacheHost.getInstance().getConfig() != null
                ? WebCacheHost.getInstance().getConfig().getServerAddress() : null;
    }

    @Override
    protected HashMap<String, String> getPostHead(String cmd, String json) {
        HashMap<String, String> head = TrackerUtils.getCmdPostHead(cmd, json);
        head.put("TUID", getTuid(App.get()));
        head.put("Content-Type", "application/json; charset=utf-8");
        return head;
    }

    /**
     * Without a context the header value is "0".
     */
    static String getTuid(Context context) {
        return context == null ? "0" : InnoMain.loadTuid(context);
    }

    /**
     * Null events are skipped, and a null or empty list gives null.
     */
    private ArrayList<Long> toDbIds(List<PrometheusEvent> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        ArrayList<Long> ids = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            TrackEvent event = list.get(i);
            if (event != null) {
                ids.add(event.getDbId());
            }
        }

        return ids;
    }

    /**
     * Parses like loadRedundantIds but into a list so it can be merged. An empty value or any bad
     * token likewise gives null.
     */
    private ArrayList<Long> loadRedundantIdList() {
        ArrayList<Long> result = null;
        final SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            String idsText = prefs.getString(prefsKey, "");
            if (!TextUtils.isEmpty(idsText)) {
                StringTokenizer token = new StringTokenizer(idsText, ",");
                try {
                    result = new ArrayList<>();
                    while (token.hasMoreElements()) {
                        result.add(Long.parseLong(token.nextToken()));
                    }
                } catch (Exception e) {
                    result = null;
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    private long[] toLongArray(List<Long> ids) {
        long[] result = null;
        if (ids != null && !ids.isEmpty()) {
            result = new long[ids.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = ids.get(i);
            }
        }

        return result;
    }

    /**
     * Writes only when something is stored, which avoids a needless synchronous commit.
     */
    private void clearRedundantIds() {
        final SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            final String strIds = prefs.getString(prefsKey, "");
            if (!TextUtils.isEmpty(strIds)) {
                prefs.edit().putString(prefsKey, "").commit();
            }
        }
    }

    /**
     * Writes text such as "5,6,3," with a trailing comma, which both readers skip, replacing
     * whatever was stored.
     */
    private void saveRedundantIds(long[] ids) {
        if (ids == null || ids.length == 0) {
            return;
        }

        final StringBuilder builder = new StringBuilder();
        for (int index = 0; index < ids.length; index++) {
            long id = ids[index];
            builder.append(id).append(",");
        }

        final SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            prefs.edit().putString(prefsKey, builder.toString()).commit();
        }
    }
}
