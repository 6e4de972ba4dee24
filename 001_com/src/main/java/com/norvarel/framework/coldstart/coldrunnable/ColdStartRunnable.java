/*
 * Base Runnable for cold-start tasks. It applies the task's thread priority, then calls the
 * subclass's execute() if the task may run in any process or the current process is the main one;
 * otherwise it calls the runDeferred hook. In the main process it logs the elapsed milliseconds of
 * execute().
 */
package com.norvarel.framework.coldstart.coldrunnable;

import android.app.Application;
import android.os.Process;
import android.util.Log;

import com.norvarel.framework.coldstart.coldtask.ColdStartTask;
import com.norvarel.framework.core.utils.ProcessUtil;

/**
 * 冷启动任务的Runnable基类。
 * <p>
 * 本类只是个抽象类，核心算法在子类中实现。
 */
public abstract class ColdStartRunnable implements Runnable {
  protected Application application;
  protected ColdStartTask task;
  protected String logTag;

  ColdStartRunnable(Application context, ColdStartTask task) {
    this.task = task;
    this.application = context;
    this.logTag = getClass().getName();
  }

  public ColdStartRunnable setTask(ColdStartTask task) {
    this.task = task;
    return this;
  }

  @Override
  public void run() {
    if (task == null) {
      return;
    }
    // This changes the priority of the thread running this runnable, usually a pool thread, and
    // the setting stays on that thread after run returns.
    Process.setThreadPriority(task.getPriority());
    if (!task.isOnlyExecuteInMainPro() || ProcessUtil.isMainProcess(application)) {
      long start = System.currentTimeMillis();
      execute();
      if (ProcessUtil.isMainProcess(application)) {
        Log.d(logTag + "_cost", task.getReportKey() + " cost time is " + (System.currentTimeMillis() - start));
      }
    } else {
      runDeferred();
    }
  }

  /**
   * Reached only for tasks restricted to the main process when running in another process; it does
   * nothing unless a subclass overrides it.
   */
  protected void runDeferred() {
  }

  protected abstract void execute();
}
