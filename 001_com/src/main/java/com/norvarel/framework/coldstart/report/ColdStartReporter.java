/*
 * Gathers cold start timings, business timestamps and a launch-origin flag into the shared static
 * map reportData, then sends them as one tracking event and one log line. Callers record values
 * through markLaunchTime, recordElapsed, putTiming, recordAsyncTiming and recordBizStamp. A report
 * is started in one of two ways. With REPORT_AUTO, onActivityCreateFinished starts it. With any
 * other strategy, the first unblocking business stamp starts it. installMessageHook wraps the
 * main-thread handler callback so the first message with a payload can set "flag" before
 * updateVersionFlag reads it.
 */
package com.norvarel.framework.coldstart.report;

import android.app.ActivityThread;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.framework.coldstart.ColdStartFacade;
import com.norvarel.framework.coldstart.coldqueue.ColdStartScheduler;
import com.norvarel.framework.coldstart.coldqueue.ColdStartTaskUtils;
import com.norvarel.framework.coldstart.coldqueue.SparkColdStartThreadPool;
import com.norvarel.framework.coldstart.coldrunnable.ColdRunnableManager;
import com.norvarel.framework.coldstart.coldtask.ColdStartTask;
import com.norvarel.framework.coldstart.model.ReportStrategy;
import com.norvarel.framework.coldstart.privacy.PrivacyStore;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.log.EventLogger;
import com.norvarel.framework.core.utils.ProcessUtil;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.cydarex.patch.reflect.ReflectUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects cold start timings and reports them.
 */
public class ColdStartReporter {
    /**
     * Report payload; fillReportData merges every other source into it right before sending.
     */
    private static final ConcurrentHashMap<String, Object> reportData = new ConcurrentHashMap<>();
    public static long launchTime;
    /**
     * Set only by the first unblocking business stamp under a non-REPORT_AUTO strategy;
     * reportAsync does nothing while it is false.
     */
    private static boolean reportScheduled;
    private static final ConcurrentHashMap<String, Object> timings = new ConcurrentHashMap<String, Object>();
    /**
     * Counts recordAsyncTiming calls; it is only written to the debug log.
     */
    private static AtomicInteger asyncCount = new AtomicInteger(0);

    public static void markPrivacyOff() {
        reportData.put("privacy", "0");
    }

    /**
     * A business key is stored as "biz_" plus bizKey, and only its first timestamp is kept. A
     * repeated key is noted in biz_stamp_duplicate only until biz_end_time exists. The first stamp
     * with unblockActivity set becomes biz_end_time.
     */
    public static void recordBizStamp(String bizKey, long timeStampMills, boolean unblockActivity) {
        Log.d("recordBizTimeStamp", "event: " + bizKey);
        String key = "biz_" + bizKey;
        if (bizStamps.containsKey(key)) {
            if (!reportData.containsKey("biz_end_time")) {
                reportData.put("biz_stamp_duplicate", key);
                Log.d("sparkReport", key + "biz_stamp_duplicate");
            }
        } else {
            bizStamps.put(key, timeStampMills);
        }

        if (unblockActivity) {
            boolean result = reportData.containsKey("biz_end_time");
            if (!result) {
                reportData.put("biz_end_time", timeStampMills);
                // Guards against a second report when further unblocking stamps arrive; a null
                // strategy is treated as REPORT_AUTO.
                if (!reportScheduled) {
                    reportScheduled = true;
                    ReportStrategy strategy = ColdStartFacade.getReportStrategy();
                    if (strategy == null) strategy = ReportStrategy.REPORT_AUTO;
                    switch (strategy) {
                        case REPORT_AUTO:
                            // Under REPORT_AUTO, onActivityCreateFinished starts the report
                            // instead.
                            break;
                        default:
                            reportByStrategy(App.get());
                            break;
                    }
                }
            }
        }
    }

    /**
     * Plain HashMap, unlike the concurrent maps, so callers share no lock when writing it.
     */
    private static final HashMap<String, Object> bizStamps = new HashMap<>();

    private static long lastEventTime;

    /**
     * Stores the gap since the previous call or resetElapsedBase. For example, a reset at 1000 ms
     * and a call at 1250 ms store 250. Without any earlier base the gap is 0.
     */
    public static void recordElapsed(String key) {
        long now = System.currentTimeMillis();
        long offset = lastEventTime != 0 ? now - lastEventTime : 0;
        putTiming(key, offset);
        lastEventTime = now;
    }

    public static void resetElapsedBase() {
        lastEventTime = System.currentTimeMillis();
    }

    public static void recordAsyncTiming(String key, long timing) {
        timings.put(key, timing);
        asyncCount.incrementAndGet();
    }

    private static void setFlag(String mFlag) {
        reportData.put("flag", mFlag);
    }

    /**
     * Reports nothing unless sorting is enabled. The two waiting strategies go to reportAsync and
     * all others send at once.
     */
    private static void reportByStrategy(Context context) {
        if (!ColdStartFacade.isSortEnabled()) {
            return;
        }
        Log.d("sparkReport", "asyncCount: " + ColdStartReporter.asyncCount.get() + " count: " + "version:" + ColdStartScheduler.sparkVersion);
        ReportStrategy strategy = ColdStartFacade.getReportStrategy();
        if (strategy == null) strategy = ReportStrategy.REPORT_AUTO;
        switch (strategy) {
            case REPORT_AFTER_ACTIVITY_ON_CREATE:
            case REPORT_UNTIL_ASYNC_FINISH:
                reportAsync(context);
                break;
            default:
                reportSync(context);
                break;
        }
    }

    /**
     * Fills the payload on the calling thread. The copy sent to DataTracker is taken later, when
     * the report executor runs the task.
     */
    private static void reportSync(Context context) {
        fillReportData(context);
        SparkColdStartThreadPool.reportExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DataTracker.newInnoEvent().topic("mid_allspark").platform("android")
                        .page("cold_start_application").event("allspark_cold_start")
                        .extendInfo(new HashMap<>(reportData)).track();
            }
        });
    }

    /**
     * On the task executor, waits for the last cold task to finish before filling the payload, so
     * timings those tasks record are included.
     */
    private static void reportAsync(final Context context) {
        if (reportScheduled) {
            SparkColdStartThreadPool.taskExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    ColdStartTaskUtils.awaitLastTask(ColdRunnableManager.coldTasks);
                    fillReportData(context);
                    SparkColdStartThreadPool.reportExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            DataTracker.newInnoEvent().topic("mid_allspark").platform("android")
                                    .page("cold_start_application").event("allspark_cold_start")
                                    .extendInfo(new HashMap<>(reportData)).track();
                        }
                    });
                }
            });
        }
    }

    public static void markLaunchTime() {
        launchTime = System.currentTimeMillis();
        ColdStartReporter.reportData.put("launch_time", launchTime);
    }

    public static void putTiming(String key, long value) {
        ColdStartReporter.timings.put(key, value);
    }

    /**
     * Merge order matters for equal keys: timings overwrite base fields, business stamps overwrite
     * timings, and extra params overwrite everything. The JSON log is written last.
     */
    private static void fillReportData(Context context) {
        reportData.put("spark_version", ColdStartFacade.getSparkVersion());
        reportData.put("process", ProcessUtil.getProcessName(context));
        reportData.put("cold_start_version", ColdStartScheduler.sparkVersion);
        reportData.put("native_id", ColdStartFacade.getNativeId());
        reportData.put("build_type", ColdStartFacade.getBuildType());
        updateVersionFlag(context);
        reportData.putAll(timings);
        if (!bizStamps.isEmpty()) {
            reportData.putAll(bizStamps);
        }
        Map<String, Object> extraParams = ColdStartFacade.getExtraParams();
        if (extraParams != null) {
            reportData.putAll(extraParams);
        }
        uploadReportJson();
    }

    /**
     * A flag set by the message hook, meaning any String other than "0", is kept as is. Otherwise
     * 1 means no stored version name, and 2 means it differs. For example, stored "1.2" with
     * current "1.3" gives 2. Equal names leave the flag unchanged.
     */
    private static void updateVersionFlag(Context context) {
        boolean hasFlag = reportData.containsKey("flag");
        if (hasFlag) {
            Object flag = reportData.get("flag");
            if (flag instanceof String && !((String) flag).equals("0")) {
                return;//Keep a flag already recorded by the launch message hook
            }
        }
        String localVersion = PrivacyStore.getString(context, "cold_start_app_name");
        String currentVersion = getVersionName(context);
        if (TextUtils.isEmpty(localVersion)) {
            reportData.put("flag", 1);
        } else {
            if (!localVersion.equals(getVersionName(context))) {
                reportData.put("flag", 2);
            }
        }
        PrivacyStore.putString(context, "cold_start_app_name", currentVersion);//Store current version name in every report
    }

    /**
     * Returns null if the package lookup throws.
     */
    private static String getVersionName(Context context) {
        String versionName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * A key whose value fails JSON conversion is skipped, and the remaining keys are still logged.
     */
    private static void uploadReportJson() {
        Set<String> keys = reportData.keySet();
        JSONObject jsonObject = new JSONObject();
        for (String key : keys) {
            try {
                jsonObject.put(key, reportData.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        EventLogger.log("app_start_time", jsonObject.toString());
    }

    /**
     * Wrapper around the handler's previous callback; every message is forwarded to it.
     */
    private static Handler.Callback originalCallback;
    /**
     * Created lazily inside the callback, so only the first message with a non-null obj is
     * inspected.
     */
    private static AtomicBoolean messageHandled;

    /**
     * Wraps the ActivityThread handler callback to record which message started the process.
     */
    public static void installMessageHook(final Context context) {
        try {
            ActivityThread activityThread = ActivityThread.currentActivityThread();
            // getHandler is reached by reflection, and its callback field is read and later
            // replaced, so any reflective failure is swallowed and leaves reporting without a hook
            // flag.
            Method getHandlerMethod = activityThread.getClass().getDeclaredMethod("getHandler");
            getHandlerMethod.setAccessible(true);
            Handler mH = (Handler) getHandlerMethod.invoke(activityThread);
            Handler.Callback target = (Handler.Callback) ReflectUtil.findField(mH, "mCallback").get(mH);
            originalCallback = new ProxyCallback(target);
            Handler.Callback callback = new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    try {
                        if (messageHandled == null) {
                            messageHandled = new AtomicBoolean(false);
                        }
                        if (!messageHandled.get()) {
                            Object message = msg.obj;
                            int msgCode = msg.what;
                            if (message != null) {
                                messageHandled.set(true);
                                // From SDK 28 the payload text is not inspected, so a fixed
                                // placeholder replaces message.toString().
                                boolean isAndroidP = Build.VERSION.SDK_INT >= 28;
                                boolean isActivityResume = isAndroidP && (msgCode == 159);
                                String objectAsString = isAndroidP ? "is 9.x dont need obj" : message.toString();
                                Intent intent = context.getPackageManager()
                                        .getLaunchIntentForPackage(App.get().getPackageName());
                                // Built as "package/class" from the launcher intent. It stays
                                // empty when there is no launcher component.
                                String expect = "";
                                if (intent != null) {
                                    ComponentName componentName = intent.getComponent();
                                    if (componentName != null) {
                                        String pakName = componentName.getPackageName();
                                        String clsName = componentName.getClassName();
                                        if (!TextUtils.isEmpty(pakName) && !TextUtils.isEmpty(clsName)) {
                                            expect = pakName + "/" + clsName;
                                        }
                                    }
                                }
                                // Code 159 on SDK 28+ counts as a normal start. Otherwise only
                                // code 100 with payload text containing the launcher component
                                // counts. For example, SDK 27, code 100 and text containing expect
                                // gives a normal start. Any other case stores "code#text" as the
                                // flag.
                                if (!isActivityResume
                                        && (msgCode != 100 || TextUtils.isEmpty(expect) || !objectAsString.contains(expect))) {
                                    EventLogger.log("just mark");
                                    setFlag(msgCode + "#" + objectAsString);
                                } else {
                                    EventLogger.log("normal start MainActivity");
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    // Returning false lets the Handler run its own handleMessage as before.
                    return originalCallback != null && originalCallback.handleMessage(msg);
                }
            };
            // "0" marks an installed hook that has seen no unusual start; updateVersionFlag may
            // still overwrite it.
            setFlag("0");
            ReflectUtil.setField(Handler.class, mH, "mCallback", callback);
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing outside the main process. With parallel start enabled, it blocks the calling
     * thread until the last end and start tasks finish, and stores that wait as block_time.
     */
    public static void onActivityCreateFinished(Context context) {
        boolean result = ProcessUtil.isMainProcess(context);
        if (result) {
            if (ColdStartScheduler.parallelEnabled) {
                long start = System.currentTimeMillis();
                List<ColdStartTask> endTasks = ColdStartScheduler.endTasks;
                List<ColdStartTask> startTasks = ColdStartScheduler.startTasks;
                Log.d(ColdStartScheduler.class.getName(), "activity create start wait time is " + start);
                ColdStartTaskUtils.awaitLastTask(endTasks);
                ColdStartTaskUtils.awaitLastTask(startTasks);
                putTiming("block_time", (System.currentTimeMillis() - start));
                Log.d(ColdStartScheduler.class.getName(), "activity create continue time is " + System.currentTimeMillis() + " cost " + (System.currentTimeMillis() - start));
            }
            ColdStartReporter.recordElapsed("application_end_between_activity_create");
            ColdStartReporter.putTiming("end_time", System.currentTimeMillis());
            ReportStrategy strategy = ColdStartFacade.getReportStrategy();
            if (strategy == null) strategy = ReportStrategy.REPORT_AUTO;
            // Only REPORT_AUTO reports here; other strategies were started from recordBizStamp.
            if (strategy == ReportStrategy.REPORT_AUTO) {
                reportByStrategy(context);
            }
        }
    }
}
