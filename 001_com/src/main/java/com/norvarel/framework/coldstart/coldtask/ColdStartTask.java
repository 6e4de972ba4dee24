/*
 * Describes one cold-start unit: its report key, the keys it depends on, thread priority, process
 * restriction, lock and sensitive flags, and the TaskInitializer it wraps. Two latches coordinate
 * runners. dependsLatch starts at the number of dependency keys; countDownDependency lowers it and
 * awaitDependencies blocks until it reaches zero. completionLatch is a one-shot signal released by
 * markCompleted. Instances come only from Builder, which validates required fields and derives
 * needLock. init delegates to the wrapped initializer, and recordTime forwards timings to whatever
 * recorder the runnable manager installed.
 */
package com.norvarel.framework.coldstart.coldtask;

import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norvarel.framework.coldstart.ColdStartFacade;
import com.norvarel.framework.coldstart.callback.AppInitTask;
import com.norvarel.framework.coldstart.callback.TaskInitializer;
import com.norvarel.framework.coldstart.callback.TaskRecorder;
import com.norvarel.framework.coldstart.coldqueue.ColdStartScheduler;
import com.norvarel.framework.coldstart.coldqueue.SparkColdStartThreadPool;
import com.norvarel.framework.coldstart.model.TaskTiming;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

/**
 * 封装了冷启动任务的依赖关系以及需要执行的具体任务
 */
public class ColdStartTask implements AppInitTask {

  /**
   * Identity of the task: other tasks list it in dependsOnIds, and it keys timing reports.
   */
  private String reportKey;
  private List<String> dependsOnIds;
  private boolean onlyExecuteInMainPro;
  private int priority;
  private TaskRecorder recorder;
  private boolean needLock;
  private boolean sensitive;
  private TaskInitializer task;

  /**
   * Its count equals the size of dependsOnIds. setDependsOnIds replaces the latch object, so call
   * it before any thread starts waiting on the task.
   */
  private CountDownLatch dependsLatch;
  private CountDownLatch completionLatch;

  public void setPriority(int priority) {
    this.priority = priority;
  }

  /**
   * 设置依赖的任务id，并按依赖数量重置等待计数。
   */
  public void setDependsOnIds(List<String> taskIds) {
    this.dependsOnIds = taskIds;
    // For example, ["a", "b"] gives a count of 2, while null gives 0, so awaitDependencies returns
    // at once.
    this.dependsLatch = new CountDownLatch(taskIds == null ? 0 : taskIds.size());
  }

  public void setRecorder(TaskRecorder recorder) {
    this.recorder = recorder;
  }

  private ColdStartTask(String reportKey, List<String> dependsOnIds, boolean onlyExecuteInMainPro,
                        int priority, TaskRecorder recorder, boolean needLock, boolean sensitive, TaskInitializer task) {
    this.reportKey = reportKey;
    this.dependsOnIds = dependsOnIds;
    this.onlyExecuteInMainPro = onlyExecuteInMainPro;
    this.priority = priority;
    this.recorder = recorder;
    this.needLock = needLock;
    this.task = task;
    this.sensitive = sensitive;
    int initDependsCount = dependsOnIds == null ? 0 : dependsOnIds.size();
    this.dependsLatch = new CountDownLatch(initDependsCount);
    // The count is always 1, so one markCompleted releases every awaitCompletion caller; later
    // calls have no further effect.
    this.completionLatch = new CountDownLatch(1);
  }

  @NonNull
  public String getReportKey() {
    return reportKey;
  }

  public List<String> getDependsOnIds() {
    return dependsOnIds;
  }

  @NonNull
  public Executor getExecutor() {
    // Every task reports the same shared pool, whatever its fields say.
    return SparkColdStartThreadPool.getInstance();
  }

  public boolean isOnlyExecuteInMainPro() {
    return onlyExecuteInMainPro;
  }

  public int getPriority() {
    return priority;
  }

  public final void awaitDependencies() throws InterruptedException {
    dependsLatch.await();
  }

  public final void countDownDependency() {
    dependsLatch.countDown();
  }

  /**
   * The number of dependencies not yet counted down, shown as conditionLeft in toString.
   */
  public final long getPendingDependencies() {
    return dependsLatch.getCount();
  }

  public final void markCompleted() {
    completionLatch.countDown();
  }

  public final void awaitCompletion() throws InterruptedException {
    completionLatch.await();
  }

  /**
   * Non-blocking check that becomes true once markCompleted has been called.
   */
  public boolean isCompleted() {
    return completionLatch.getCount() == 0;
  }

  public void onPrepare() {

  }

  public void onFinish() {

  }

  public boolean isNeedLock() {
    return needLock;
  }

  public boolean isSensitive() {
    return sensitive;
  }

  @Override
  public void init(Application context) {
    if (task != null) {
      task.init(context);
    }
  }

  public void recordTime(TaskTiming taskTiming) {
    // Nothing is recorded until a recorder has been set, either through the builder or by
    // ColdRunnableManager.
    if (taskTiming != null && recorder != null) {
      recorder.recordTaskTime(this, taskTiming);
    }
  }

  @Override
  public String toString() {
    return "ConditionTask{" +
        "taskName=" + getReportKey() +
        ", priority=" + getPriority() +
        ", runOn=" + getExecutor().getClass().getSimpleName() +
        ", depends=" + (getDependsOnIds() == null ? "null" : Arrays.toString(getDependsOnIds().toArray())) +
        ", conditionLeft=" + getPendingDependencies() +
        '}';
  }

  public static class Builder {

    private String reportKey;
    private List<String> dependsOnIds;
    private boolean onlyExecuteInMainPro;
    /**
     * Defaults to -1, the same priority the chained path assigns.
     */
    private int priority = -1;
    private TaskRecorder recorder;
    /**
     * The default follows ColdStartScheduler.parallelEnabled as it stands when the Builder is
     * created.
     */
    private boolean needLock = ColdStartScheduler.parallelEnabled;
    private boolean sensitive;
    private TaskInitializer task;

    public Builder reportKey(String reportKey) {
      this.reportKey = reportKey;
      return this;
    }

    public Builder onlyExecuteInMainPro(boolean onlyExecuteInMainPro) {
      this.onlyExecuteInMainPro = onlyExecuteInMainPro;
      return this;
    }

    public Builder dependsOnIds(List<String> dependsOnIds) {
      this.dependsOnIds = dependsOnIds;
      return this;
    }

    public Builder priority(int priority) {
      this.priority = priority;
      return this;
    }

    public Builder recorder(TaskRecorder recorder) {
      this.recorder = recorder;
      return this;
    }

    public Builder needLock(boolean needLock) {
      this.needLock = needLock;
      return this;
    }

    public Builder sensitive(boolean sensitive) {
      this.sensitive = sensitive;
      return this;
    }

    public Builder task(TaskInitializer task) {
      this.task = task;
      return this;
    }

    public ColdStartTask build() {
      // TextUtils.isEmpty also treats a null key as empty, so both a missing key and "" are
      // rejected.
      if (task == null || TextUtils.isEmpty(reportKey)) {
        throw new RuntimeException("ColdStartTask builder wrong!! please make sure param 「task」 is not null and " +
            "「reportKey」 is not empty!!");
      }
      // sensitive为true,且阻塞模式没有开启，该任务才需要开启独占模式
      needLock = needLock || (sensitive && !ColdStartFacade.isBlockingEnabled());
      // For example, needLock false with sensitive true gives true while blocking is off, but
      // stays false once blocking is on. An explicit needLock(true) always wins.
      return new ColdStartTask(reportKey, dependsOnIds, onlyExecuteInMainPro, priority, recorder, needLock, sensitive, task);
    }
  }
}
