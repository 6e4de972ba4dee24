/*
 * Runs the cold-start tasks in two phases. start() builds the start list, which ends in a
 * synthetic start_biz task that waits for every lock task, and the business list, which ends in
 * end_biz. When start_biz's initializer runs, it records the first phase's cost and launches the
 * second phase. Shared static state holds the phase timestamp, the built lists and lazily created
 * callbacks. The version read at class load fixes the mode: only "v2" runs tasks concurrently on
 * their executors under a timeout watcher. Any other version runs the list on the calling thread,
 * and only when blocking is enabled.
 */
package com.norvarel.framework.coldstart.coldqueue;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.norvarel.framework.coldstart.ColdStartFacade;
import com.norvarel.framework.coldstart.ColdStartVersions;
import com.norvarel.framework.coldstart.callback.TaskInitializer;
import com.norvarel.framework.coldstart.callback.TaskRecorder;
import com.norvarel.framework.coldstart.coldrunnable.ColdRunnableManager;
import com.norvarel.framework.coldstart.coldrunnable.DependRunnable;
import com.norvarel.framework.coldstart.coldrunnable.ErrorCallback;
import com.norvarel.framework.coldstart.coldrunnable.FinishCallback;
import com.norvarel.framework.coldstart.coldtask.ColdStartTask;
import com.norvarel.framework.coldstart.model.TaskTiming;
import com.norvarel.framework.coldstart.report.ColdStartReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 冷启动初始任务调度
 */
public class ColdStartScheduler {
    private static String logTag = ColdStartScheduler.class.getName();
    public static List<ColdStartTask> startTasks;
    public static List<ColdStartTask> endTasks;
    /**
     * Read once at class initialization, so later config changes do not switch the mode. With no
     * config, the facade's default "v2" turns parallel mode on; "v1" leaves it off.
     */
    public static String sparkVersion = ColdStartFacade.getVersion();
    public static boolean parallelEnabled = ColdStartVersions.isVersionTwo(sparkVersion);//仅v2.x支持并发冷启动
    private static long startTimeMillis;

    public static void start(Application application) {
        // start_biz and end_biz overwrite this timestamp, so each phase cost is measured from the
        // end of the previous phase.
        startTimeMillis = System.currentTimeMillis();
        startTasks = buildStartTasks();
        // Built before executeTasks because start_biz's initializer reads endTasks to launch the
        // business phase.
        endTasks = buildEndTasks();

        executeTasks(application, startTasks, getErrorCallback(application), getTimeoutCallback(application), getFinishCallback());

        startRunnableScheduler(application);
    }

    private static void startRunnableScheduler(Application application) {
        ColdRunnableManager.start(application);
    }

    /**
     * Sorting happens before start_biz and the sensitive dependency are added, so the sorter only
     * has to resolve ids present in the list. A sensitive_task id would make it throw, because
     * that task is not in the list.
     */
    private static List<ColdStartTask> buildStartTasks() {
        List<ColdStartTask> out = ColdStartFacade.getStartTasks();
        if (!ColdStartFacade.isStartSortDisabled()) {
           out = ColdStartTaskUtils.sortByDependencies(out);
        }
        // Null only when sorting is disabled; the sorter itself turns a null list into an empty
        // one.
        if (out == null) {
            out = new ArrayList<>();
        }

        List<String> bizLockTasks = new ArrayList<>();
        List<ColdStartTask> sensTasks = new ArrayList<>();
        for (ColdStartTask task : out) {
            // Each task flagged as needing the lock becomes a dependency of start_biz. For
            // example, lock tasks a and b give start_biz dependsOnIds [a, b], so it runs after
            // both.
            if (task.isNeedLock()) {
                bizLockTasks.add(task.getReportKey());
            }
            // Sensitive tasks are collected only while blocking is disabled; each iteration calls
            // isBlockingEnabled again, and each of those calls notifies the reporter.
            if (!ColdStartFacade.isBlockingEnabled() && task.isSensitive()) {
                sensTasks.add(task);
            }
        }
        ColdStartTask startTask = new ColdStartTask.Builder()
                .reportKey("start_biz")
                .dependsOnIds(bizLockTasks)
                .recorder(new TaskRecorder() {
                    @Override
                    public void recordTaskTime(ColdStartTask task, TaskTiming timing) {
                        ColdStartReporter.putTiming(task.getReportKey(), timing.costTime);
                    }
                })
                .task(new TaskInitializer() {
                    @Override
                    public void init(Application application) {
                        // Cost runs from start() to this point: a start at 1000 and an end at 1800
                        // record spark_cost_time 800. Resetting startTimeMillis makes
                        // biz_cost_time cover only the business phase.
                        long end = System.currentTimeMillis();
                        long coldCost = end - startTimeMillis;
                        Log.d(logTag, "spark task all finish, cost time " + coldCost);
                        ColdStartReporter.putTiming("spark_cost_time", coldCost);

                        startTimeMillis = end;
                        runEndTasks(application);
                    }
                })
                .build();
        out.add(startTask);
        if (parallelEnabled) {
            //并发启动时，让敏感任务依赖 sensitive_task
            attachSensitiveTask(sensTasks);
        }
        return out;
    }

    private static List<ColdStartTask> buildEndTasks() {
        List<ColdStartTask> out = ColdStartFacade.getBizTasks();
        if (!ColdStartFacade.isBizSortDisabled()) {
            out = ColdStartTaskUtils.sortByDependencies(out);
        }
        // Null here only when sorting is disabled and no biz tasks exist, in which case no end_biz
        // is added. With sorting on, a null list becomes empty and still gets an end_biz with no
        // dependencies.
        if (out == null) {
            out = new ArrayList<>();
        } else {
            List<String> bizLockTasks = new ArrayList<>();
            for (ColdStartTask task : out) {
                if (task.isNeedLock()) {
                    bizLockTasks.add(task.getReportKey());
                }
            }

            ColdStartTask endTask = new ColdStartTask.Builder()
                    .reportKey("end_biz")
                    .dependsOnIds(bizLockTasks)
                    .recorder(new TaskRecorder() {
                        @Override
                        public void recordTaskTime(ColdStartTask task, TaskTiming timing) {
                            ColdStartReporter.putTiming(task.getReportKey(), timing.costTime);
                        }
                    })
                    .task(new TaskInitializer() {
                        @Override
                        public void init(Application application) {
                            long end = System.currentTimeMillis();
                            long coldCost = end - startTimeMillis;
                            Log.d(logTag, "biz tasks all finish! cost time " + coldCost);
                            ColdStartReporter.putTiming("biz_cost_time", coldCost);

                            startTimeMillis = end;
                            ColdStartReporter.resetElapsedBase();
                        }
                    })
                    .build();

            out.add(endTask);
        }
        return out;
    }

    public static ColdStartTask sensitiveTask;

    /**
     * 结束阻塞闭环
     */
    private static ColdStartTask getSensitiveTask() {
        // Built once and then reused, so every sensitive task waits on the same key.
        if (sensitiveTask == null) {
            sensitiveTask = new ColdStartTask.Builder()
                    .reportKey("sensitive_task")
                    .task(new TaskInitializer() {
                        @Override
                        public void init(Application application) {
                            Log.d(logTag, "sensitive_task execute");
                        }
                    })
                    .build();
        }
        return sensitiveTask;
    }

    /**
     * 为敏感任务添加对 sensitive_task 的依赖，使其在启动期间被阻塞
     */
    private static ColdStartTask attachSensitiveTask(List<ColdStartTask> tasks) {
        // Null or empty input returns null and changes nothing.
        if (tasks != null && tasks.size() > 0) {
            ColdStartTask task = getSensitiveTask();
            for (ColdStartTask temp : tasks) {
                // Builds a fresh list from the existing dependencies plus sensitive_task and sets
                // it, instead of adding to the list returned by getDependsOnIds.
                List<String> bizLockTasks = new ArrayList<>();
                List<String> depends = temp.getDependsOnIds();
                if (depends != null) {
                    bizLockTasks.addAll(depends);
                }
                bizLockTasks.add(task.getReportKey());
                temp.setDependsOnIds(bizLockTasks);
            }
            return task;
        } else {
            return null;
        }
    }

    /**
     * Runs the business list with the same callbacks as the start phase; it is called from
     * start_biz's initializer.
     */
    private static void runEndTasks(Application application) {
        executeTasks(application, endTasks, getErrorCallback(application), getTimeoutCallback(application), getFinishCallback());
    }

    private static FinishCallback finishCallback;

    private static FinishCallback getFinishCallback() {
        if (finishCallback == null) {
            finishCallback = new FinishCallback() {
                @Override
                public void onTasksFinished() {
                    Log.d(logTag, "task all finish");
                }
            };
        }
        return finishCallback;
    }

    private static ErrorCallback errorCallback;

    /**
     * Cached on the first call, so the context passed then is used for every later error report.
     */
    private static ErrorCallback getErrorCallback(Context context) {
        if (errorCallback == null) {
            errorCallback = new ErrorCallback() {

                @Override
                public void onError(ColdStartTask task, Throwable throwable) {
                    Log.d(logTag, "task execute out of time " + task.toString());
                    ColdStartTaskUtils.trackTaskError(task.getReportKey(), throwable.toString(), context);
                }
            };
        }
        return errorCallback;
    }

    private static TaskTimeoutCallback timeoutCallback;

    private static TaskTimeoutCallback getTimeoutCallback(Context context) {
        if (timeoutCallback == null) {
            timeoutCallback = new TaskTimeoutCallback() {
                @Override
                public void onTimeout(List<ColdStartTask> unCompleteTasks) {
                    if (unCompleteTasks != null) {
                        StringBuilder out = new StringBuilder();

                        List<ColdStartTask> sensTasks = ColdStartTaskUtils.filterBlockingTasks(unCompleteTasks);
                        // Releasing happens only when blocking is enabled or no unfinished task is
                        // sensitive. Example: with unfinished [a, start_biz], a sensitive and
                        // blocking off, flag is false, so a stays pending and is only logged.
                        boolean flag = ColdStartFacade.isBlockingEnabled() || sensTasks == null || sensTasks.size() == 0;
                        for (ColdStartTask temp : unCompleteTasks) {
                            out.append(temp.getReportKey()).append(",");
                            // start_biz and end_biz are skipped, so only the ordinary tasks they
                            // depend on can be released here.
                            if (!"end_biz".equals(temp.getReportKey())
                                    && !"start_biz".equals(temp.getReportKey())) {
                                //存在闭环的情况下不主动释放
                                if (flag) {
                                    // Marks the task completed and counts down every unfinished
                                    // task that lists it as a dependency.
                                    ColdStartTaskUtils.releaseDependents(logTag, temp, unCompleteTasks);
                                    //统计上报
                                    ColdStartTaskUtils.trackTaskError(temp.getReportKey(), "timeout error", context);
                                }
                            }
                        }
                        Log.d(logTag, unCompleteTasks.size() + " tasks not complete because of timeout, now release all, details: " + out.toString());
                    }
                }
            };
        }
        return timeoutCallback;
    }

    private static void executeTasks(Application application, List<ColdStartTask> tasks,
                                     ErrorCallback errorCallback, TaskTimeoutCallback timeoutCallback, FinishCallback finishCallback) {
        // Without parallel mode the list runs on this thread, and only when blocking is enabled;
        // otherwise this call runs nothing. The finish and timeout callbacks are not used in this
        // mode.
        if (!parallelEnabled){
            //顺序执行，只在闭环情况下执行
            if (ColdStartFacade.isBlockingEnabled()){
                ColdStartTaskUtils.runTasksSynchronously(application, tasks);
            }
        }else {
            final AtomicInteger taskDoneCounter = new AtomicInteger(0);
            // Size is taken before submission, and finish fires when the counter reaches it: with
            // 5 tasks it fires on the fifth onTaskDone. An empty list submits nothing and never
            // fires.
            final int taskCount = tasks.size();

            for (final ColdStartTask coldStartTask : tasks) {
                // Each task is handed to its own executor as a chained runnable built from the
                // whole list. The done callback counts completions across executors with the
                // atomic counter.
                coldStartTask.getExecutor().execute(ColdRunnableManager.createChainedRunnable(application, coldStartTask, tasks, errorCallback, new DependRunnable.TaskDoneCallback() {
                    @Override
                    public void onTaskDone() {
                        Log.d(logTag, coldStartTask.getReportKey() + " is done");
                        int doneCount = taskDoneCounter.addAndGet(1);
                        if (doneCount == taskCount && finishCallback != null) {
                            finishCallback.onTasksFinished();
                        }
                    }
                }));
            }
            // The watcher gets 10 * 1000 as its limit and passes unfinished tasks to the timeout
            // callback above.
            TaskTimeoutWatcher.watch(tasks, 10 * 1000, timeoutCallback);
        }
    }
}
