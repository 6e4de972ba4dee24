/*
 * Helpers behind the cold-start scheduler: a dependency sort that maps tasks onto a TaskGraph,
 * release of a timed-out task's dependents, synchronous execution for the non-parallel mode,
 * sensitive-task filtering, and error reporting to DataTracker. Tasks refer to each other only by
 * report key, and a duplicate key resolves to its first occurrence.
 */
package com.norvarel.framework.coldstart.coldqueue;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.norvarel.framework.coldstart.ColdStartFacade;
import com.norvarel.framework.coldstart.callback.TaskRecorder;
import com.norvarel.framework.coldstart.coldrunnable.ColdRunnableManager;
import com.norvarel.framework.coldstart.coldrunnable.TaskRunnableFactory;
import com.norvarel.framework.coldstart.coldtask.ColdStartTask;
import com.norvarel.framework.coldstart.coldtask.TaskGraph;
import com.norvarel.framework.coldstart.model.TaskTiming;
import com.norvarel.framework.coldstart.report.ColdStartReporter;
import com.norvarel.framework.core.utils.ProcessUtil;
import com.norvarel.platform.datatracker.DataTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ColdStartTaskUtils {

    /**
     * 拓扑排序
     */
    synchronized static List<ColdStartTask> sortByDependencies(List<ColdStartTask> tasks) {
        // Null input yields an empty list; otherwise the result is a new list in the order
        // returned by topologicalSort.
        if (tasks == null) {
            return new ArrayList<>();
        }

        TaskGraph taskGraph = new TaskGraph(tasks.size());
        for (int i = 0; i < tasks.size(); i++) {
            ColdStartTask startTask = tasks.get(i);
            List<String> dependencies = startTask.getDependsOnIds();
            if (dependencies != null) {
                for (String dependId : dependencies) {
                    int index = indexOfTask(tasks, dependId);
                    if (index >= 0) {
                        // The edge runs from the dependency's index to the dependent's. For
                        // example, with A at 0 depending on B at 1, the call is addEdge(1, 0).
                        taskGraph.addEdge(index, i);
                    } else {
                        // An id that matches no task in this list aborts the whole sort.
                        throw new IllegalStateException(startTask.getReportKey() + " depends on " + dependId + " can not be found in task list");
                    }
                }
            }
        }

        // 对任务进行排序
        List<Integer> orderList = taskGraph.topologicalSort();
        List<ColdStartTask> list = new ArrayList<>();
        for (Integer index : orderList) {
            list.add(tasks.get(index));
        }
        return list;
    }

    static int indexOfTask(List<ColdStartTask> tasks, String reportKey) {
        for (int i = 0, size = tasks.size(); i < size; i++) {
            String temp = tasks.get(i).getReportKey();
            // equals is called on the searched id, so a null dependency id throws
            // NullPointerException; a duplicate key returns its first index.
            if (reportKey.equals(temp)) {
                return i;
            }
        }
        return -1;
    }

    public static void awaitLastTask(List<ColdStartTask> list) {
        if (list != null && list.size() > 0) {
            // Only the last entry is awaited. In lists built by ColdStartScheduler that is
            // start_biz or end_biz, which depend on all lock tasks. An interrupted wait prints the
            // trace and returns.
            ColdStartTask task = list.get(list.size() - 1);
            try {
                task.awaitCompletion();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 任务取消，即当前任务的依赖释放当前任务
     */
    public static void releaseDependents(String logTag, ColdStartTask task, List<ColdStartTask> tasks) {
        // A null task or list makes this a no-op.
        if (task != null && tasks != null) {
            task.markCompleted();
            countdownDependents(logTag, task, tasks);
        }
    }

    /**
     * 让依赖当前任务的任务依次 -1
     */
    private static void countdownDependents(String logTag, ColdStartTask currentTask, List<ColdStartTask> dagTasks) {
        for (ColdStartTask task : dagTasks) {
            List<String> dependencies = task.getDependsOnIds();
            // Because contains is used, a dependent that lists the key twice still counts down
            // only once per call.
            if (dependencies != null && dependencies.contains(currentTask.getReportKey())) {
                task.countDownDependency();
                Log.d(logTag, currentTask.getReportKey() + " countdown for " + task.getReportKey() + ", who has " + task.getPendingDependencies() + " condition left");
            }
        }
    }

    /**
     * 统计错误信息
     */
    static void trackTaskError(String name, String error, Context context) {
        HashMap params = new HashMap<>();
        params.put("task_id", name);
        params.put("error_trace", error);
        params.put("process", ProcessUtil.getProcessName(context));
        params.put("spark_version", ColdStartFacade.getSparkVersion());
        params.put("build_type", ColdStartFacade.getBuildType());
        // getNativeId throws RuntimeException when the native id is empty, so no event is tracked
        // in that case.
        params.put("native_id", ColdStartFacade.getNativeId());

        DataTracker.newInnoEvent().topic("mid_allspark")
                .platform("android")
                .page("cold_start_application")
                .event("allspark_cold_start_task_error")
                .extendInfo(params)
                .track();
    }

    /**
     * 同步执行初始化任务
     */
    public static void runTasksSynchronously(Application application, List<ColdStartTask> startTasks) {
        // One factory, built without a task, list or callbacks, serves every task.
        TaskRunnableFactory factory = ColdRunnableManager.createChainedRunnable(application, null, null,
                null, null);
        // Tasks run one after another in list order on the calling thread, with their dependencies
        // cleared first. The list's earlier sort is what keeps dependencies ahead of their
        // dependents. Any recorder set by the builder is replaced.
        for (final ColdStartTask task : startTasks) {
            task.setRecorder(new TaskRecorder() {
                @Override
                public void recordTaskTime(ColdStartTask task, TaskTiming timing) {
                    ColdStartReporter.putTiming(task.getReportKey(), timing.costTime);
                }
            });
            //清除依赖关系
            task.setDependsOnIds((List<String>) null);
            //同步执行初始化
            factory.create(task).run();
        }
    }

    /**
     * 过滤出所有阻塞任务
     * @return unFinishedTasks 中的敏感任务
     */
    static List<ColdStartTask> filterBlockingTasks(List<ColdStartTask> unFinishedTasks) {
        // Null in gives null out, which the timeout callback treats as having no sensitive tasks.
        if (unFinishedTasks == null) {
            return null;
        }
        List<ColdStartTask> tasks = new ArrayList<>();
        for (ColdStartTask task : unFinishedTasks) {
            if (task.isSensitive()) {
                tasks.add(task);
            }
        }
        logBlockedTasks(tasks);
        return tasks;
    }
    private static void logBlockedTasks(List<ColdStartTask> tasks){
        if(tasks != null){
            StringBuffer sb = new StringBuffer();
            for (ColdStartTask task : tasks){
                sb.append(task.getReportKey()).append(" ");
            }
            Log.d("taskCollect", "tasks that blocked by sensitive tasks are " + sb.toString());
        }

    }
}
