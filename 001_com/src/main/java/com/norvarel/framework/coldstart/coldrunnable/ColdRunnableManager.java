/*
 * Builds the cold-start task list once, when the class is initialized, and starts its
 * dependency-driven run on the shared cold-start thread pool. buildTaskList collects the facade's
 * pre-tasks. When the report strategy waits for async work, it also adds the extra tasks, then
 * appends a final "end_async" task that depends on every lock-requiring task. start wraps that
 * final task in a DependRunnable, passing the whole list, and hands it to the pool.
 * createDependRunnable and createChainedRunnable each attach their own timing recorder and thread
 * priority before delegating to createRunnable, and keep every runnable they create in static
 * lists.
 */
package com.norvarel.framework.coldstart.coldrunnable;

import android.app.Application;
import android.support.annotation.NonNull;
import android.util.Log;

import com.norvarel.framework.coldstart.ColdStartFacade;
import com.norvarel.framework.coldstart.callback.TaskInitializer;
import com.norvarel.framework.coldstart.callback.TaskRecorder;
import com.norvarel.framework.coldstart.coldqueue.SparkColdStartThreadPool;
import com.norvarel.framework.coldstart.coldtask.ColdStartTask;
import com.norvarel.framework.coldstart.model.ReportStrategy;
import com.norvarel.framework.coldstart.model.TaskTiming;
import com.norvarel.framework.coldstart.report.ColdStartReporter;

import java.util.ArrayList;
import java.util.List;

public class ColdRunnableManager {

  private static final String logTag = ColdRunnableManager.class.getName();
  private static long startTime;

  /**
   * Computed by the static initializer, so the facade's pre-tasks, extra tasks and report strategy
   * are read at first use of this class; later changes to them are not seen. Null when neither
   * source yields a task.
   */
  public static final List<ColdStartTask> coldTasks = buildTaskList();

  private static final List<ImmediateRunnable> immediateRunnables = new ArrayList<>();
  private static final List<TaskRunnableFactory> chainedRunnables = new ArrayList<>();
  private static final List<DependRunnable> dependRunnables = new ArrayList<>();

  public static void start(Application context) {
    if (coldTasks == null || coldTasks.size() == 0) {
      return;
    }
    // Read by the end_async task's log line to report how long the whole async run took.
    startTime = System.currentTimeMillis();
    // 任务的入口
    final DependRunnable dependRunnable = ColdRunnableManager.createDependRunnable(context, coldTasks.get(coldTasks.size() - 1));
    // The last list element is always the end_async task appended by buildTaskList, so the run is
    // driven from the task that depends on every lock-requiring task.
    SparkColdStartThreadPool.getInstance().execute(dependRunnable);

  }

  private static List<ColdStartTask> buildTaskList() {
    List<ColdStartTask> tasks = new ArrayList<>();
    List<ColdStartTask> preTasks = ColdStartFacade.getPreTasks();
    if (preTasks != null) {
      tasks.addAll(preTasks);
    }
    if (ColdStartFacade.getReportStrategy() == ReportStrategy.REPORT_UNTIL_ASYNC_FINISH) {
      List<ColdStartTask> extraTasks = ColdStartFacade.getExtraTasks();
      if (extraTasks != null) {
        tasks.addAll(extraTasks);
      }
    }

    // Returning null, not an empty list, means no end_async task is created, and start exits at
    // its null check.
    if (tasks.size() == 0) {
      return null;
    }

    // Only needLock tasks feed the end task. For example, tasks A(needLock), B(no lock),
    // C(needLock) give lastDepends ["A", "C"], so B may still be running when end_async logs.
    List<String> lastDepends = new ArrayList<>();
    for (ColdStartTask task : tasks) {
      // 只有needLock的任务才被结束任务依赖
      if (task.isNeedLock()) {
        lastDepends.add(task.getReportKey());
      }
    }
    ColdStartTask finalTask = new ColdStartTask.Builder()
        .reportKey("end_async")
        .dependsOnIds(lastDepends)
        .needLock(true)
        .task(new TaskInitializer() {

          @Override
          public void init(Application context) {
            Log.d(logTag, "async task all finish, cost time " + (System.currentTimeMillis() - startTime));
          }
        })
        .build();
    // 用来表示异步任务全部完成
    tasks.add(finalTask);
    return tasks;
  }

  /**
   * 创建根据ColdTask的依赖信息自动编排的Runnable
   */
  public static DependRunnable createDependRunnable(Application context, ColdStartTask coldTask) {
    if (coldTask != null) {
      coldTask.setRecorder(new TaskRecorder() {

        @Override
        public void recordTaskTime(ColdStartTask task, TaskTiming taskTiming) {
          ColdStartReporter.recordAsyncTiming(task.getReportKey(), taskTiming.costTime);
        }
      });
      // Priority 1 is later passed to Process.setThreadPriority by ColdStartRunnable.run; async
      // timings go to recordAsyncTiming rather than putTiming.
      coldTask.setPriority(1);
    }
    // The full coldTasks list is passed as the pool of tasks to arrange; there is no error block
    // and no done callback.
    DependRunnable runnable = (DependRunnable) createRunnable(3, context, coldTask, coldTasks, null, null);
    dependRunnables.add(runnable);
    return runnable;
  }

  public static TaskRunnableFactory createChainedRunnable(Application context, @NonNull ColdStartTask coldTask, List<ColdStartTask> chainedTasks,
                                                          ErrorCallback preErrorBlock, DependRunnable.TaskDoneCallback doneCallback) {
    if (coldTask != null) {
      coldTask.setRecorder(new TaskRecorder() {

        @Override
        public void recordTaskTime(ColdStartTask task, TaskTiming taskTiming) {
          ColdStartReporter.putTiming(task.getReportKey(), taskTiming.costTime);
        }
      });
      // Chained tasks get priority -1, and their timings are recorded with putTiming, unlike the
      // dependency-driven path.
      coldTask.setPriority(-1);
    }
    TaskRunnableFactory runnable = (TaskRunnableFactory) createRunnable(2, context, coldTask,
        chainedTasks, preErrorBlock, doneCallback);
    chainedRunnables.add(runnable);
    return runnable;
  }

  /**
   * Type 1 builds an ImmediateRunnable, 2 a TaskRunnableFactory and 3 a DependRunnable. Any other
   * value returns null, so the callers' casts also yield null.
   */
  private static ColdStartRunnable createRunnable(int type, Application context, ColdStartTask coldTask, List<ColdStartTask> chainedTasks,
                                                  ErrorCallback preErrorBlock, DependRunnable.TaskDoneCallback doneCallback) {
    ColdStartRunnable coldRunnable = null;
    switch (type) {
      case 2:
        coldRunnable = new TaskRunnableFactory(context, coldTask, chainedTasks, preErrorBlock, doneCallback);
        break;
      case 3:
        coldRunnable = new DependRunnable(context, coldTask, chainedTasks, preErrorBlock, doneCallback);
        break;
      case 1:
        coldRunnable = new ImmediateRunnable(context, coldTask);
        break;
      default:
        break;
    }
    return coldRunnable;
  }
}
