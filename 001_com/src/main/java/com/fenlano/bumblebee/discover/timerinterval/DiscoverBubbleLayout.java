/*
 * Shows one bubble at a time in a rotating strip, switching between task bubbles and a shared
 * reward countdown view. Task-bubble events rebuild the bubbleItems list, adding the "interval"
 * entry last unless the reward view is hidden, then notify the adapter. The reward view's
 * callbacks and the reward-UI switch can shrink that list to the interval entry alone. The adapter
 * maps the "interval" key to the single rewardView and every other key to one reused IconTextView.
 * start() shows the first entry, and showNext() swaps in the next one and plays a slide-in
 * followed by a wobble.
 */
package com.fenlano.bumblebee.discover.timerinterval;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.open.qbase.user.LoginEvent;
import com.norvarel.open.qbase.user.UserSession;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.medal.MedalBubbleListener;
import com.fenlano.bumblebee.common.medal.TaskBubbleHolder;
import com.fenlano.bumblebee.common.medal.TaskBubbleModel;
import com.fenlano.bumblebee.common.util.AccountHelper;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.MainTabNavigator;
import com.fenlano.bumblebee.common.util.SharedPrefs;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.discover.R;
import com.fenlano.bumblebee.discover.music.search.widgets.BaseChangeView;
import com.fenlano.bumblebee.discover.timerinterval.model.TimeIntervalStub;
import com.fenlano.bumblebee.discover.timerinterval.model.TimeIntervalTask;
import com.fenlano.bumblebee.discover.timerinterval.widgets.IconTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Cycles through the task bubbles and the interval reward view.
 */
public class DiscoverBubbleLayout extends BaseChangeView {
    /**
     * Assigned in the static block to the simple class name and used as the log tag.
     */
    public static final String TAG;
    /**
     * Created lazily and shared by two paths: entry animations run it twice, while
     * playRewardAnimation() sets it to repeat without end.
     */
    private ObjectAnimator rotateAnimator;
    /**
     * Created once, so its start offset stays at the width measured on the first call.
     */
    private ObjectAnimator slideAnimator;
    /**
     * Read once per instance; when true, a finished countdown collapses the bubble list to the
     * interval entry alone.
     */
    public final boolean rewardUiEnabled;

    /**
     * The same instance is added to and removed from bubbleItems by every path, and its "interval"
     * key makes getItemViewType() return 1.
     */
    private TimeIntervalTask intervalItem;

    /**
     * One instance serves every interval position; createView() returns it instead of inflating a
     * new view.
     */
    private TimeIntervalRewardView rewardView;
    /**
     * The view most recently added; it is compared by reference with rewardView to tell whether
     * the countdown is on screen.
     */
    private View currentView;
    /**
     * Gates impression reporting in bindView().
     */
    private boolean visibleToUser;
    /**
     * Backing list for the adapter; every change to it is followed by notifyDataSetChanged().
     */
    private List<TimeIntervalTask> bubbleItems;
    private BubbleAdapter adapter;

    static {
        MethodBeat.i(750);
        TAG = DiscoverBubbleLayout.class.getSimpleName();
        MethodBeat.o(750);
    }

    public DiscoverBubbleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(733);
        // The switch is read here, so toggling the preference later does not affect an existing
        // layout.
        rewardUiEnabled = SharedPrefs.getInstance().getBoolean("key_interval_reward_ui_switch");
        bubbleItems = new ArrayList<>();
        initView();
        MethodBeat.o(733);
    }

    public DiscoverBubbleLayout(@NonNull Context context) {
        this(context, null);
    }

    public DiscoverBubbleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        MethodBeat.i(734);
        // In this mode the method returns before the adapter, rewardView and intervalItem are
        // created and before the event bus is registered, so those fields stay null.
        if (AccountHelper.isAdPureEnabled()) {
            setVisibility(GONE);
            MethodBeat.o(734);
            return;
        }
        registerEventBus();
        adapter = new BubbleAdapter();
        setAdapter(adapter);
        intervalItem = new TimeIntervalTask("interval");
        rewardView = new TimeIntervalRewardView(getContext());
        rewardView.setChangeListener(new TimeIntervalRewardView.RewardStateListener() {
            @Override
            public void onCountdownStarted() {
                MethodBeat.i(717);
                // With no tasks the interval entry becomes the only bubble; when it is already the
                // only bubble, the countdown start only refreshes the animation.
                if (bubbleItems != null && bubbleItems.isEmpty()) {
                    bubbleItems.add(intervalItem);
                    adapter.notifyDataSetChanged();
                } else if (bubbleItems != null && bubbleItems.contains(intervalItem) && bubbleItems.size() <= 1) {
                    playRewardAnimation();
                }
                MethodBeat.o(717);
            }

            @Override
            public void onCountdownFinished() {
                MethodBeat.i(716);
                // With the switch on, the finished reward replaces all task bubbles, for example
                // [gift, coin, interval] becomes [interval].
                if (rewardUiEnabled) {
                    if (bubbleItems == null) {
                        bubbleItems = new ArrayList<>();
                    }
                    bubbleItems.clear();
                    bubbleItems.add(intervalItem);
                    adapter.notifyDataSetChanged();
                    playRewardAnimation();
                } else {
                    if (bubbleItems != null && !bubbleItems.contains(intervalItem)) {
                        bubbleItems.add(intervalItem);
                        adapter.notifyDataSetChanged();
                    } else if (bubbleItems.size() == 1) {
                        playRewardAnimation();
                    }
                }
                MethodBeat.o(716);
            }

            @Override
            public void onStopped() {
                MethodBeat.i(719);
                // Unlike onCountdownFinished, this replaces the list with the interval entry
                // regardless of the switch.
                bubbleItems.clear();
                bubbleItems.add(intervalItem);
                adapter.notifyDataSetChanged();
                playRewardAnimation();
                MethodBeat.o(719);
            }

            @Override
            public void onException() {
                MethodBeat.i(718);
                // Drops the interval entry so the strip cycles through task bubbles only.
                if (bubbleItems != null && bubbleItems.contains(intervalItem)) {
                    bubbleItems.remove(intervalItem);
                    adapter.notifyDataSetChanged();
                    Log.d(TAG, "onHideTimer: ");
                }
                MethodBeat.o(718);
            }

            @Override
            public void onRewardRefreshed() {
                MethodBeat.i(720);
                ServiceLocator.getService(MedalBubbleListener.class).onDestroy();
                MethodBeat.o(720);
            }
        });
        ServiceLocator.getService(MedalBubbleListener.class).onDestroy();
        MethodBeat.o(734);
    }

    private void registerEventBus() {
        MethodBeat.i(735);
        // The check keeps repeated calls from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MethodBeat.o(735);
    }

    private void unregisterEventBus() {
        MethodBeat.i(736);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MethodBeat.o(736);
    }

    private void playRewardAnimation() {
        MethodBeat.i(737);
        // Acts only while the reward view is the one displayed.
        if (currentView == rewardView) {
            // A finished reward or a logged-out user keeps the view wobbling continuously to draw
            // attention.
            if (rewardView.isFinished() || !UserSession.isLoggedIn()) {
                if (rotateAnimator == null) {
                    prepareRotateAnimator();
                }
                // Overrides the single repeat that prepareRotateAnimator() sets.
                rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
                rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                rotateAnimator.start();
            } else {
                if (rotateAnimator != null) {
                    // end() jumps to the final keyframe, which leaves rotation at 0.
                    rotateAnimator.end();
                }
                clearAnimation();
            }
        }
        MethodBeat.o(737);
    }

    @Override
    public void start() {
        MethodBeat.i(738);
        // Clears views and pending switches and sets the index back to 0, so start() always begins
        // from the first entry.
        resetState();

        // With no entries the strip hides and schedules nothing.
        if (adapter.getCount() == 0) {
            setVisibility(GONE);
            MethodBeat.o(738);
            return;
        }
        setVisibility(VISIBLE);
        currentView = adapter.createView(this, adapter.getItemViewType(currentIndex));
        adapter.bindView(currentView, currentIndex);
        addView(currentView);
        post(new BubbleDismissTask(this));
        // autoPlay and interval come from the base view.
        if (autoPlay) {
            startWithDelay(interval);
        }
        MethodBeat.o(738);
    }

    final void startEntryAnimation() {
        MethodBeat.i(748);
        playEntryAnimation();
        MethodBeat.o(748);
    }

    public void resetState() {
        MethodBeat.i(739);
        clearAnimation();
        removeAllViews();
        currentIndex = 0;
        removeCallbacks(changeRunnable);
        MethodBeat.o(739);
    }

    @Override
    protected void showNext() {
        MethodBeat.i(740);
        // Wraps around; with 3 entries, index 2 becomes 3 and then 0.
        currentIndex++;
        if (currentIndex >= adapter.getCount()) {
            currentIndex = 0;
        }
        // The adapter hands back the same shared views, so they must be detached before being
        // added again; adding a view that already has a parent throws IllegalStateException.
        removeAllViews();
        currentView = adapter.createView(this, adapter.getItemViewType(currentIndex));
        adapter.bindView(currentView, currentIndex);
        addView(currentView);
        playEntryAnimation();
        MethodBeat.o(740);
    }

    private void playEntryAnimation() {
        MethodBeat.i(741);
        if (currentView == null) {
            MethodBeat.o(741);
            return;
        }
        prepareSlideAnimator();
        prepareRotateAnimator();
        // Drops any wobble still running from the previous entry so the new one slides in upright.
        clearAnimation();
        setRotation(0);
        // the slide animator is reused, so drop the listener of the previous run
        slideAnimator.removeAllListeners();
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                MethodBeat.i(721);
                // While the countdown is still running, the reward view slides in without
                // wobbling.
                if (currentView == null || (currentView == rewardView && !rewardView.isFinished())) {
                    MethodBeat.o(721);
                    return;
                }
                rotateAnimator.start();
                MethodBeat.o(721);
            }
        });
        slideAnimator.start();
        MethodBeat.o(741);
    }

    private void prepareRotateAnimator() {
        MethodBeat.i(742);
        if (rotateAnimator == null) {
            // Five equal 200 ms segments over 1000 ms swing to -15°, back to 0, to 15° and back;
            // the last segment holds at 0.
            rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0, -15, 0, 15, 0, 0);
            rotateAnimator.setDuration(1000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setStartDelay(500);
        }
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        // A repeat count of 1 plays the wobble twice per entry after the 500 ms delay.
        rotateAnimator.setRepeatCount(1);
        MethodBeat.o(742);
    }

    private void prepareSlideAnimator() {
        MethodBeat.i(743);
        if (slideAnimator == null) {
            // Moves from one view-width to the right back to the resting position.
            slideAnimator = ObjectAnimator.ofFloat(this, "translationX", getWidth(), 0);
            slideAnimator.setDuration(500);
            slideAnimator.setInterpolator(new DecelerateInterpolator());
        }
        MethodBeat.o(743);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        MethodBeat.i(744);
        if (AccountHelper.isAdPureEnabled()) {
            MethodBeat.o(744);
            return;
        }
        if (rewardView != null) {
            rewardView.setRunning(UserSession.isLoggedIn());
        }
        MethodBeat.o(744);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaskBubbleHolder holder) {
        MethodBeat.i(745);
        if (AccountHelper.isAdPureEnabled()) {
            setVisibility(GONE);
            MethodBeat.o(745);
            return;
        }
        // While a finished reward is showing and the switch is on, incoming task lists are ignored
        // and only the interval entry is kept.
        if (rewardUiEnabled && rewardView != null && rewardView.isFinished() && !rewardView.isHidden()) {
            // Skips the notify when the list is already just [interval].
            if (bubbleItems.size() > 1 || !bubbleItems.contains(intervalItem)) {
                bubbleItems.clear();
                bubbleItems.add(intervalItem);
                adapter.notifyDataSetChanged();
            }
            MethodBeat.o(745);
            return;
        }
        if (holder == null || holder.getTaskBubble() == null) {
            MethodBeat.o(745);
            return;
        }
        List<TaskBubbleModel.Task> list = holder.getTaskBubble().getTasks();
        bubbleItems.clear();
        if (list != null && !list.isEmpty()) {
            for (TaskBubbleModel.Task task : list) {
                // Tasks that are null or have no name are skipped, but each one is still logged.
                if (task != null && !TextUtils.isEmpty(task.getName())) {
                    TimeIntervalTask bubbleItem = new TimeIntervalTask(task.getName());
                    bubbleItem.setTask(task);
                    bubbleItems.add(bubbleItem);
                }
                Log.d(TAG, "onEventMainThread: " + (task != null ? task.getName() : null));
            }
        } else {
            Log.d(TAG, "onEventMainThread: task is null");
        }

        // The interval entry always goes after the task bubbles, so it is shown last in each
        // cycle.
        if (rewardView != null && !rewardView.isHidden()) {
            bubbleItems.add(intervalItem);
            Log.d(TAG, "onEventMainThread: add timer interval");
        }
        adapter.notifyDataSetChanged();
        MethodBeat.o(745);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimeIntervalStub event) {
        MethodBeat.i(746);
        if (AccountHelper.isAdPureEnabled()) {
            MethodBeat.o(746);
            return;
        }
        refreshReward();
        MethodBeat.o(746);
    }

    /**
     * Only becoming visible triggers a refresh; hiding just clears the flag.
     */
    public void setVisibleToUser(boolean show) {
        MethodBeat.i(731);
        visibleToUser = show;
        if (visibleToUser) {
            refreshReward();
        }
        MethodBeat.o(731);
    }

    private void refreshReward() {
        MethodBeat.i(732);
        if (rewardView != null && !rewardView.isHidden()) {
            rewardView.setRunning(UserSession.isLoggedIn());
        }
        MethodBeat.o(732);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters, so events stop reaching a detached view, and releases the reward view's
        // resources.
        MethodBeat.i(747);
        super.onDetachedFromWindow();
        unregisterEventBus();
        if (rewardView != null) {
            rewardView.release();
        }
        if (currentView != null) {
            currentView.clearAnimation();
        }
        MethodBeat.o(747);
    }

    /**
     * Serves bubbleItems to the base view and handles taps on task bubbles.
     */
    public class BubbleAdapter extends Adapter<TimeIntervalTask> implements View.OnClickListener {

        /**
         * A single view is rebound for every task position, so one click listener covers all of
         * them.
         */
        private IconTextView iconView;

        @Override
        public int getItemViewType(int position) {
            MethodBeat.i(722);
            // Type 1 marks the interval entry and type 0 marks any task.
            int viewType = TextUtils.equals(bubbleItems.get(position).getKey(), "interval") ? 1 : 0;
            MethodBeat.o(722);
            return viewType;
        }

        @Override
        public View createView(ViewGroup parent, int type) {
            MethodBeat.i(723);
            if (type == 1) {
                MethodBeat.o(723);
                return rewardView;
            }
            if (iconView == null) {
                iconView = new IconTextView(getContext());
                iconView.setOnClickListener(this);
            }
            MethodBeat.o(723);
            return iconView;
        }

        @Override
        public void bindView(View item, int position) {
            MethodBeat.i(724);
            // Out-of-range positions are ignored, which covers a list that shrank since the index
            // was chosen.
            if (position < 0 || position >= bubbleItems.size()) {
                MethodBeat.o(724);
                return;
            }
            String type = bubbleItems.get(position).getKey();
            // Task bubbles get an icon and the task's toast text with digits removed.
            if (!TextUtils.equals("interval", type)) {
                ((IconTextView) item).setImage(iconForType(type));
                ((IconTextView) item).setText(stripDigits(bubbleItems.get(position).getTask().getToast()));
            } else {
                // Interval impressions are reported as "time_reward" instead of the raw key.
                type = "time_reward";
            }
            if (visibleToUser) {
                EventTracker.reportEventWithExtras("discover", "overall_touch_show", StringJsonBuilder.create().put("type", type).getParams());
            }
            MethodBeat.o(724);
        }

        private String stripDigits(String src) {
            MethodBeat.i(725);
            String res;
            if (!TextUtils.isEmpty(src)) {
                // For example, "Get 100 coins" becomes "Get  coins", keeping both spaces.
                res = src.replaceAll("[0-9]", "");
            } else {
                res = "";
            }
            MethodBeat.o(725);
            return res;
        }

        private int iconForType(String type) {
            MethodBeat.i(726);
            // The gift icon is the fallback for any type other than "red_rain" and "divide".
            int resId = R.drawable.common_ic_gift;
            if (TextUtils.equals(type, "red_rain")) {
                resId = R.mipmap.common_ic_red_packet;
            } else if (TextUtils.equals(type, "divide")) {
                resId = R.mipmap.common_ic_coin;
            }
            MethodBeat.o(726);
            return resId;
        }

        @Override
        public int getCount() {
            MethodBeat.i(727);
            // A null list counts as empty, which makes start() hide the strip.
            int count = bubbleItems != null ? bubbleItems.size() : 0;
            MethodBeat.o(727);
            return count;
        }

        @Override
        public void onClick(View v) {
            MethodBeat.i(728);
            TaskBubbleModel.Task task = getCurrentTask();
            // Taps do nothing when the current position has no task, for example after the list
            // shrank.
            if (task != null) openCurrentTask();
            MethodBeat.o(728);
        }

        private TaskBubbleModel.Task getCurrentTask() {
            TaskBubbleModel.Task task;
            MethodBeat.i(729);
            // getCurPosition() comes from the base view and is bounds-checked against the list on
            // every call.
            if (getCurPosition() < 0 || getCurPosition() >= bubbleItems.size()) {
                task = null;
            } else {
                task = bubbleItems.get(getCurPosition()).getTask();
            }

            MethodBeat.o(729);
            return task;
        }

        private void openCurrentTask() {
            MethodBeat.i(730);
            // Looks the task up again, then reports the click with that task's name as its type.
            MainTabNavigator.openTask(DiscoverBubbleLayout.this.getContext(), getCurrentTask());

            EventTracker.reportClickEvent("discover", "overall_touch_click",
                    StringJsonBuilder.create().put("type", getCurrentTask().getName()).getParams());
            MethodBeat.o(730);
        }
    }
}
