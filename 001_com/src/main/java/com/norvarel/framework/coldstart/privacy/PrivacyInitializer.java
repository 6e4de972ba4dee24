/*
 * Reads shared static state in ColdStartScheduler: the sensitive task, the start and end task
 * lists, and the parallel flag.
 */
package com.norvarel.framework.coldstart.privacy;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.norvarel.framework.coldstart.coldqueue.ColdStartScheduler;
import com.norvarel.framework.coldstart.coldqueue.ColdStartTaskUtils;
import com.norvarel.framework.coldstart.coldrunnable.ColdRunnableManager;
import com.norvarel.framework.coldstart.coldrunnable.DependRunnable;
import com.norvarel.framework.coldstart.coldtask.ColdStartTask;
import com.norvarel.framework.coldstart.report.ColdStartReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户同意隐私协议后的处理，流程如下：
 * 1. 存在敏感任务时，优先调度敏感任务及链上的任务。
 * 2. 未开启并行时，同步执行其余启动任务。
 * 3. 结束后通知上报模块。
 */
public class PrivacyInitializer {

  public static void initAfterAgree(Context context) {
    if (ColdStartScheduler.sensitiveTask != null) {
      // Runs asynchronously on the task's executor, the shared pool, through a chained runnable
      // over startTasks, so the synchronous run below may begin before the sensitive chain
      // finishes.
      ColdStartScheduler.sensitiveTask.getExecutor().execute(
          ColdRunnableManager.createChainedRunnable((Application )context.getApplicationContext(), ColdStartScheduler.sensitiveTask,
              ColdStartScheduler.startTasks, null, new DependRunnable.TaskDoneCallback() {

                @Override
                public void onTaskDone() {
                  Log.d("SplashActivity", "sensitiveTask finish");
                }
              }));
    }
    if (!ColdStartScheduler.parallelEnabled) {
      // Start tasks come before end tasks, and a null list is simply skipped.
      List<ColdStartTask> tasks = new ArrayList<>();
      if (ColdStartScheduler.startTasks != null) {
        tasks.addAll(ColdStartScheduler.startTasks);
      }
      if (ColdStartScheduler.endTasks != null) {
        tasks.addAll(ColdStartScheduler.endTasks);
      }
      // This runs on the calling thread; when reached from the dialog's agree click, that is the
      // main thread.
      ColdStartTaskUtils.runTasksSynchronously((Application) context.getApplicationContext(), tasks);
    }
    // Called in both modes; in non-parallel mode, only after the synchronous tasks return.
    ColdStartReporter.onActivityCreateFinished(context);
  }

  /**
   * Denial does nothing here; a dialog subclass can override onDenied to react.
   */
  public static void onPrivacyDenied(Context context) {
  }
}
