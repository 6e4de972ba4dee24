/*
 * Shows, updates, hides and removes a single MedalBubbleView over the top activity's content view,
 * for medal toasts and task reminders. Each handler takes the top activity from BaseApplication
 * and scans android.R.id.content for the first MedalBubbleView. It then either updates that view
 * in place or posts a ShowMedalBubbleRunnable or ShowTaskBubbleRunnable, which calls back into
 * showMedalBubble or showTaskBubble to add a new one. No fields are kept, because the view
 * hierarchy itself holds the bubble. onDestroy starts a new reminder request through
 * TaskRemindManager, whose successful reply is routed to MedalBubbleListener.onTaskBubbleReceived.
 */
package com.fenlano.bumblebee.task;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.common.base.BaseApplication;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.filter.UrlFilter;
import com.fenlano.bumblebee.common.medal.BumblebeeMedalModel;
import com.fenlano.bumblebee.common.medal.MedalBubbleListener;
import com.fenlano.bumblebee.common.medal.MedalBubbleView;
import com.fenlano.bumblebee.common.medal.TaskBubbleHolder;
import com.fenlano.bumblebee.common.medal.TaskBubbleModel;
import com.fenlano.bumblebee.common.util.AccountHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Declared as the MedalBubbleListener service with singleton = false; the class keeps no fields,
 * so separate instances behave the same.
 */
@QkServiceDeclare(api = MedalBubbleListener.class, singleton = false)
public class BumblebeeMedalServiceImpl implements MedalBubbleListener {
    /**
     * 收到勋章奖励
     *
     * @param model 勋章奖励信息 {@link com.fenlano.bumblebee.common.medal.BumblebeeMedalModel}
     */
    @Override
    public void onMedalReceived(BumblebeeMedalModel model) {
        MethodBeat.i(11572);
        // When AccountHelper.isAdPureEnabled() reports true, medal bubbles are skipped entirely.
        if (isMedalDisabled()) {
            MethodBeat.o(11572);
            return;
        }
        // A null model, or one without toast text, shows nothing.
        if (model != null && !TextUtils.isEmpty(model.getToast())) {
            Activity currentActivity = BaseApplication.getInstance().getTaskTop();
            // Only an unfinished activity whose simple class name is MainActivity gets the bubble;
            // on any other screen the medal is dropped.
            if (currentActivity != null && !currentActivity.isFinishing() && !isNotMainActivity(currentActivity)) {

                ViewGroup container = currentActivity.findViewById(android.R.id.content);
                // An already attached bubble is reused, so only the first match is updated and no
                // second bubble is added by this call.
                for (int i = 0; i < container.getChildCount(); i++) {
                    if (container.getChildAt(i) instanceof MedalBubbleView) {
                        ((MedalBubbleView) container.getChildAt(i)).setBubbleData(model);
                        MethodBeat.o(11572);
                        return;
                    }
                }
                // post defers adding the view to the container's message queue on the UI thread;
                // the runnable holds the activity, model and container until it runs.
                container.post(new ShowMedalBubbleRunnable(currentActivity, model, container));
                MethodBeat.o(11572);
            } else {
                MethodBeat.o(11572);
            }
        } else {
            MethodBeat.o(11572);
        }
    }

    /**
     * Compares the simple class name rather than the type, so any activity class named
     * MainActivity, in any package, counts as main.
     */
    private boolean isNotMainActivity(Activity currentActivity) {
        MethodBeat.i(11573);
        boolean result;
        if (!TextUtils.equals("MainActivity", currentActivity.getClass().getSimpleName())) {
            result = true;
        } else {
            result = false;
        }
        MethodBeat.o(11573);
        return result;
    }

    /**
     * 收到任务气泡提醒 toast和任务提醒
     *
     * @param model 任务气泡信息内容 {@link TaskBubbleModel}
     */
    @Override
    public void onTaskBubbleReceived(TaskBubbleModel model) {
        MethodBeat.i(11574);
        if (isMedalDisabled()) {
            MethodBeat.o(11574);
            return;
        }
        if (model == null) {
            MethodBeat.o(11574);
            return;
        }
        // A null or empty task list removes the current bubble and still posts a TaskBubbleHolder,
        // so subscribers see the empty model.
        if (model.getTasks() == null || model.getTasks().isEmpty()) {
            // 如果没有任务提醒，关闭提醒气泡
            onClose();
            EventBus.getDefault().post(new TaskBubbleHolder(model));
            MethodBeat.o(11574);
            return;
        }

        // The filter is read once before the loops; when it blocks, no red_rain task is stripped
        // below.
        boolean redRainBlocked = ServiceLocator.get(UrlFilter.class).isBlocked("ab_red_packet_rain");
        // A single task with an empty name drops the whole model, so nothing is posted and no
        // bubble is shown.
        for (TaskBubbleModel.Task task : model.getTasks()) {
            if (TextUtils.isEmpty(task.getName())) {
                MethodBeat.o(11574);
                return;
            }
        }

        List<TaskBubbleModel.Task> redRainItems = new ArrayList<>();
        // When the filter is not blocking, every task named red_rain is collected and then removed
        // from the model's own list. For example, tasks [red_rain, sign] become [sign], and both
        // the event and the bubble below see that trimmed list.
        for (TaskBubbleModel.Task task : model.getTasks()) {
            if (!redRainBlocked && TextUtils.equals("red_rain", task.getName())) {
                redRainItems.add(task);
            }
        }

        if (!redRainItems.isEmpty()) {
            model.getTasks().removeAll(redRainItems);
        }

        // The event is posted before the activity check, so subscribers get the model even when no
        // bubble can be shown.
        EventBus.getDefault().post(new TaskBubbleHolder(model));
        Activity currentActivity = BaseApplication.getInstance().getTaskTop();
        if (currentActivity != null && !currentActivity.isFinishing() && !isNotMainActivity(currentActivity)) {

            ViewGroup container = currentActivity.findViewById(android.R.id.content);
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof MedalBubbleView) {
                    ((MedalBubbleView) container.getChildAt(i)).setTaskBubbleData(true, model.getTasks());
                    MethodBeat.o(11574);
                    return;
                }
            }
            container.post(new ShowTaskBubbleRunnable(currentActivity, model, container));
            MethodBeat.o(11574);
        } else {
            MethodBeat.o(11574);
        }
    }


    /**
     * 移除任务气泡
     */
    @Override
    public void onClose() {
        // Unlike the show paths, this works on any top activity, not only MainActivity, and
        // removes just the first MedalBubbleView it finds.
        MethodBeat.i(11575);
        Activity top = BaseApplication.getInstance().getTaskTop();
        if (top != null && !top.isFinishing()) {
            ViewGroup container = top.findViewById(android.R.id.content);
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof MedalBubbleView) {
                    container.removeView(container.getChildAt(i));
                    MethodBeat.o(11575);
                    return;
                }
            }
            MethodBeat.o(11575);
        } else {
            MethodBeat.o(11575);
        }
    }

    /**
     * 隐藏任务气泡
     */
    @Override
    public void onShow() {
        // Sets the first MedalBubbleView to INVISIBLE, which keeps it attached and keeps its
        // layout space; only onClose detaches it. This works on any top activity.
        MethodBeat.i(11576);
        Activity currentActivity = BaseApplication.getInstance().getTaskTop();
        if (currentActivity != null && !currentActivity.isFinishing()) {
            ViewGroup container = currentActivity.findViewById(android.R.id.content);
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof MedalBubbleView) {
                    container.getChildAt(i).setVisibility(View.INVISIBLE);
                    MethodBeat.o(11576);
                    return;
                }
            }
            MethodBeat.o(11576);
        } else {
            MethodBeat.o(11576);
        }
    }

    /**
     * Forwards a task click to the attached bubble, on MainActivity only; nothing happens when no
     * bubble is attached.
     */
    @Override
    public void onTaskClick() {
        MethodBeat.i(11577);
        Activity currentActivity = BaseApplication.getInstance().getTaskTop();
        if (currentActivity != null && !currentActivity.isFinishing() && !isNotMainActivity(currentActivity)) {
            ViewGroup container = currentActivity.findViewById(android.R.id.content);
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof MedalBubbleView) {
                    ((MedalBubbleView) container.getChildAt(i)).performTaskClick();
                    MethodBeat.o(11577);
                    return;
                }
            }
            MethodBeat.o(11577);
        } else {
            MethodBeat.o(11577);
        }
    }

    /**
     * Issues a fresh reminder request; when the user is logged out, TaskRemindManager closes the
     * bubble instead.
     */
    @Override
    public void onDestroy() {
        MethodBeat.i(11578);
        new TaskRemindManager().requestTaskRemind();
        MethodBeat.o(11578);
    }

    /**
     * Returns AccountHelper.isAdPureEnabled() as is; a true result makes onMedalReceived and
     * onTaskBubbleReceived return at once.
     */
    private boolean isMedalDisabled() {
        MethodBeat.i(11579);
        boolean enabled = AccountHelper.isAdPureEnabled();
        MethodBeat.o(11579);
        return enabled;
    }

    /**
     * Builds a new bubble from the task list and pins it top-left, pushed down by half the screen
     * height. For example, on a screen 1920 pixels high, topMargin is 960.
     */
    static final void showTaskBubble(Activity currentActivity, TaskBubbleModel model, ViewGroup container) {
        MethodBeat.i(11580);
        MedalBubbleView view = new MedalBubbleView(currentActivity);
        view.setTaskBubbleData(true, model.getTasks());

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.topMargin = (int) (ScreenUtil.getScreenHeight(currentActivity) * 0.5f);
        container.addView(view, layoutParams);
        MethodBeat.o(11580);
    }

    /**
     * Uses the same placement as showTaskBubble but fills the bubble with medal data. The float
     * product is truncated by the int cast, so a height of 1281 gives 640.5 and then 640.
     */
    static final void showMedalBubble(Activity currentActivity, BumblebeeMedalModel model, ViewGroup container) {
        MethodBeat.i(11581);
        MedalBubbleView view = new MedalBubbleView(currentActivity);
        view.setBubbleData(model);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.topMargin = (int) (ScreenUtil.getScreenHeight(currentActivity) * 0.5f);
        container.addView(view, layoutParams);
        MethodBeat.o(11581);
    }
}
