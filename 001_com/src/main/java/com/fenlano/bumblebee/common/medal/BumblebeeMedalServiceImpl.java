/*
 * Shows or updates one bubble view over the content area of the current top activity, but only
 * when that activity's class simple name is exactly "MainActivity". Both show methods look through
 * the direct children of android.R.id.content for an existing MedalBubbleView and refresh it in
 * place; if there is none, they post a task to the root view that creates one later. Medal data
 * and task data share the same view, so whichever call comes last decides what it shows.
 * removeBubble takes the first such view out again. The class has no fields; all state lives in
 * the activity's view tree.
 */
package com.fenlano.bumblebee.common.medal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.common.base.BaseApplication;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

@QkServiceDeclare(api = MedalService.class, singleton = false)
public class BumblebeeMedalServiceImpl implements MedalService {

  @Override
  public void showMedalBubble(BumblebeeMedalModel medalModel) {

    // Each MethodBeat.i is paired with a MethodBeat.o using the same id, and every return path
    // calls o first, so any new early return must do the same.
    MethodBeat.i(1642);

    if (medalModel == null || TextUtils.isEmpty(medalModel.getToast())) {
      MethodBeat.o(1642);

      return;
    }

    Activity taskTop = BaseApplication.getInstance().getTaskTop();
    // A missing, finishing or non-main top activity makes the call a silent no-op, and nothing is
    // queued for later.
    if (taskTop == null || taskTop.isFinishing() || isNotMainActivity(taskTop)) {
      MethodBeat.o(1642);

      return;
    }

    ViewGroup rootView = taskTop.findViewById(android.R.id.content);

    // Only direct children are checked, and the loop returns at the first match, so at most one
    // bubble is ever updated per call.
    for (int i = 0; i < rootView.getChildCount(); i++) {
      View child = rootView.getChildAt(i);

      if (child instanceof MedalBubbleView) {
        MedalBubbleView medalBubbleView = (MedalBubbleView) rootView.getChildAt(i);
        medalBubbleView.setBubbleData(medalModel);

        MethodBeat.o(1642);

        return;
      }
    }

    // The new view is added from a task posted to the root view's queue rather than right away, so
    // it appears on a later pass of the UI thread.
    rootView.post(new AddMedalBubbleTask(taskTop, medalModel, rootView));

    MethodBeat.o(1642);
  }

  static final void addMedalBubble(Activity taskTop, BumblebeeMedalModel medalModel, ViewGroup rootView) {

    MethodBeat.i(1647);

    MedalBubbleView medalBubbleView = new MedalBubbleView(taskTop);
    medalBubbleView.setBubbleData(medalModel);

    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
    // The top margin is half the screen height, truncated by the int cast: a 1921 px screen gives
    // 960.5 and then 960.
    layoutParams.topMargin = (int) (ScreenUtil.getScreenHeight(taskTop) * 0.5f);

    rootView.addView(medalBubbleView, layoutParams);

    MethodBeat.o(1647);
  }

  private boolean isNotMainActivity(Activity activity) {

    MethodBeat.i(1643);

    // This is true for every activity whose simple name differs, including subclasses of the main
    // activity.
    boolean b = !TextUtils.equals("MainActivity", activity.getClass().getSimpleName());

    MethodBeat.o(1643);

    return b;
  }

  @Override
  public void showTaskBubble(TaskBubbleModel taskBubbleModel) {

    MethodBeat.i(1644);

    if (taskBubbleModel == null || taskBubbleModel.getTasks() == null) {
      MethodBeat.o(1644);

      return;
    }

    // A null task list leaves any bubble as it is, while an empty list removes it.
    if (taskBubbleModel.getTasks().isEmpty()) {
      removeBubble();

      MethodBeat.o(1644);

      return;
    }

    // the bubble is shown only when every task has a name
    boolean showTaskBubble = true;
    for (TaskBubbleModel.Task task : taskBubbleModel.getTasks()) {
      if (TextUtils.isEmpty(task.getName())) {
        showTaskBubble = false;

        break;
      }
    }

    if (!showTaskBubble) {
      MethodBeat.o(1644);

      return;
    }

    Activity taskTop = BaseApplication.getInstance().getTaskTop();
    if (taskTop == null || taskTop.isFinishing() || isNotMainActivity(taskTop)) {
      MethodBeat.o(1644);

      return;
    }

    ViewGroup rootView = taskTop.findViewById(android.R.id.content);

    for (int i = 0; i < rootView.getChildCount(); i++) {
      View child = rootView.getChildAt(i);

      if (child instanceof MedalBubbleView) {
        MedalBubbleView medalBubbleView = (MedalBubbleView) rootView.getChildAt(i);
        medalBubbleView.setTaskBubbleData(true, taskBubbleModel.getTasks());

        MethodBeat.o(1644);

        return;
      }
    }

    rootView.post(new AddTaskBubbleTask(taskTop, taskBubbleModel, rootView));

    MethodBeat.o(1644);
  }

  static final void addTaskBubble(Activity taskTop, TaskBubbleModel taskBubbleModel, ViewGroup rootView) {

    MethodBeat.i(1646);

    MedalBubbleView medalBubbleView = new MedalBubbleView(taskTop);
    medalBubbleView.setTaskBubbleData(true, taskBubbleModel.getTasks());

    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
    layoutParams.topMargin = (int) (ScreenUtil.getScreenHeight(taskTop) * 0.5f);

    rootView.addView(medalBubbleView, layoutParams);

    MethodBeat.o(1646);
  }

  @Override
  public void removeBubble() {
    MethodBeat.i(1645);

    Activity taskTop = BaseApplication.getInstance().getTaskTop();
    // Unlike the show methods, this has no main-activity check, so it removes a bubble from
    // whichever top activity is live.
    if (taskTop == null || taskTop.isFinishing()) {
      MethodBeat.o(1645);

      return;
    }

    ViewGroup rootView = taskTop.findViewById(android.R.id.content);

    for (int i = 0; i < rootView.getChildCount(); i++) {
      View child = rootView.getChildAt(i);

      if (child instanceof MedalBubbleView) {
        rootView.removeView(rootView.getChildAt(i));
        MethodBeat.o(1645);

        return;
      }
    }

    MethodBeat.o(1645);
  }
}
