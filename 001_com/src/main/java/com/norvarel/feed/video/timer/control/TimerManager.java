/*
 * Shows a countdown TimerView over the host activity's content frame and drives it from video
 * playback, animation callbacks and timer data that TimerPresenter loads and submits. init must
 * run first: it stores the page id and a weak activity reference, adds the view, restores saved
 * progress and asks for data, after which onVideoStart and onVideoEnd start or pause the count.
 * The controller callback start() moves timerData into submittedData and submits it, and
 * showMoreData installs the next data, shows any surprise tip, plays the coin animation and on lap
 * 1 may offer a reward-video dialog. startTimer counts only while videoPlaying is true and
 * animPlaying is false, and onDestroy saves progress and removes both views.
 */
package com.norvarel.feed.video.timer.control;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.core.IMultiAdObject;
import com.elvenor.advlib.core.IMultiAdRequest;
import com.norvarel.feed.ad.AdDialogManager;
import com.norvarel.feed.ad.AdShowTimer;
import com.norvarel.feed.ad.CoinTipToast;
import com.norvarel.feed.ad.DefaultAdParamsFactory;
import com.norvarel.feed.ad.listener.AdDialogListener2;
import com.norvarel.feed.ad.listener.AdLoadListener;
import com.norvarel.feed.ad.listener.AdRewardVideoListener;
import com.norvarel.feed.ad.model.ADRequestParams;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.timer.model.TimerAdConfigModel;
import com.norvarel.feed.video.timer.model.TimerAdRequest;
import com.norvarel.feed.video.timer.model.TimerMoreDataBean;
import com.norvarel.feed.video.timer.view.TimerTipsView;
import com.norvarel.feed.video.timer.view.TimerView;
import com.norvarel.feed.video.utils.AdHelper;
import com.norvarel.feed.video.utils.EventReporter;
import com.norvarel.feed.video.utils.TimerRewardEvent;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.core.thread.TaskScheduler;
import com.norvarel.framework.ui.toast.ToastHelper;
import com.norvarel.platform.log.Logger;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 计时管理，单例
 *
 * 管理计时view
 * 管理计时业务逻辑
 * 耗时任务通过presenter提交
 */

public class TimerManager implements TimerController, TimerContract.View2 {

    /**
     * Weak so this long-lived singleton does not keep the page's activity alive; getHostActivity
     * returns null once it is collected or before init.
     */
    private WeakReference<Activity> activityRef;

    @Nullable
    private TimerView timerView;
    @Nullable
    private TimerTipsView tipsView;
    @Nullable
    private ViewGroup container;
    /**
     * Data for the current round; it is null between start() submitting a round and showMoreData
     * delivering the next, and while null startTimer does not count when isOfflineMode() is true.
     */
    @Nullable
    private TimerMoreDataBean timerData;
    /**
     * Round handed to the presenter by start(); showMoreData reads only its surprise text and then
     * clears it.
     */
    @Nullable
    private TimerMoreDataBean submittedData;
    /**
     * Copied from timerData on lap 1; showRewardAd and showRewardVideo read slot ids and coin
     * counts from it, so they depend on that copy having happened.
     */
    private TimerAdConfigModel adConfig;
    private String source;

    private String pageId;

    private boolean submitted;
    /**
     * True from setTimerValue until setPaused; while set, startTimer pauses the view instead of
     * counting.
     */
    private boolean animPlaying;
    /**
     * Set by onVideoStart and cleared by onVideoEnd; the count runs only while it is true.
     */
    private boolean videoPlaying;

    /**
     * Created and attached once in the private constructor; loading and submitting of timer data
     * go through it.
     */
    TimerPresenter presenter;

    /**
     * Runs once through InstanceHolder, attaching this as the presenter's view and initializing it
     * before any caller can reach the instance.
     */
    private TimerManager() {
        animPlaying = false;
        videoPlaying = false;

        if (presenter == null) {
            presenter = new TimerPresenter();
        }

        if (!presenter.isViewAttached()) {
            presenter.attachView(this);
            presenter.initialize();
        }

    }

    public String getSource() {
        return source;
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void showEmptyView(String msg) {

    }

    @Override
    public void showNormalView() {

    }

    @Override
    public void showExceptionView(String msg) {

    }

    /**
     * When this returns null, showRewardAd falls back to FeedConfig.getCurrentActivity().
     */
    @Override
    public android.app.Activity getHostActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE lazily and thread-safely on the first getInstance
     * call.
     */
    private static class InstanceHolder {
        private static final TimerManager INSTANCE = new TimerManager();
    }

    public static TimerManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Scans only direct children of the content frame, so a TimerView nested deeper is not found.
     */
    private boolean hasTimerView() {
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container != null && container.getChildAt(i) instanceof TimerView) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A second call on the same activity updates pageId and the activity reference, then returns
     * because a TimerView is already a child, so no new view, progress restore or data request
     * happens.
     */
    public void init(Activity activity, String id) {
        pageId = id;
        activityRef = new WeakReference<>(activity);

        logDebug("init");
        // 显示计时view
        container = (ViewGroup) activity.findViewById(android.R.id.content);

        for (int i = 0; i < container.getChildCount(); i++) {
            if (container != null && container.getChildAt(i) instanceof TimerView) {
                // 已经添加
                return;
            }
        }

        // With isOfflineMode() true the view is added only when data is already held and shows
        // lap/total status; otherwise a fixed step of 5 is used and the status text is hidden.
        if (FeedConfig.isOfflineMode()) {

            if (timerData != null) {
                addTimerView(activity);
                if (timerData.getTimer() != null) {
                    setCountdownStep(timerData.getTimer().getDuration());
                    setTaskStatusVisible(true);
                    // Status text is lap then total, e.g. lap 2 with total 10 shows 2/10.
                    setTaskStatus(timerData.getTimer().getLap() + "/" + timerData.getTotal());
                    setRedBagIcon(false);
                }
            }
        } else {
            // 未登陆，正常计时
            addTimerView(activity);
            setCountdownStep(5);
            setTaskStatusVisible(false);
        }

        // 恢复上次的计时进度
        restoreLastPosition();

        // 没有计时数据时拉取
        if (timerData == null) {
            logDebug("need getTimerPreCheck");
            // requestPreCheck returns at once when isOfflineMode() is false, so only that mode
            // fetches data here.
            requestPreCheck();
        } else {
            logDebug("no need getTimerPreCheck");
        }
    }

    /**
     * startTimer still pauses rather than counts if a coin animation is playing.
     */
    public void onVideoStart() {
        logDebug("startWhenVideoStart");
        videoPlaying = true;
        startTimer();
    }

    /**
     * Shared entry for counting, called from onVideoStart, showMoreData and setPaused; the order
     * of checks chooses between pausing, a fixed step, resuming and a fresh round.
     */
    private void startTimer() {
        logDebug("start");

        // Either gate failing pauses the view, so the count halts during animations and between
        // videos.
        if (animPlaying || !videoPlaying) {
            logDebug("not start isPlayAnim:" + animPlaying + "isPlayVideo:" + videoPlaying + "; will pauseTimer");
            pauseTimer();
            return;
        }

        if (timerData == null) {

        }

        // 如果未登陆,正常读秒
        if (!FeedConfig.isOfflineMode()) {
            // Each call sets the step back to 5 and starts the view; this path has no resume
            // branch.
            setCountdownStep(5);
            logDebug("no login start timer");
            startTimerView();
            return;
        }

        // 登陆，但没有获取到计时数据，不读秒
        if (timerData == null || timerData.getTimer() == null) {
            logDebug("not start timer: no curdataModel");
            return;
        }

        // A paused, unfinished view is resumed rather than restarted, so progress within the round
        // is kept.
        if (isTimerPaused() && !isTimerFinished()) {
            logDebug("resumeTimer");
            resumeTimer();
        } else {
            // A fresh round takes its step from the data's duration.
            setCountdownStep(timerData.getTimer().getDuration());
            logDebug("start timer, Duration:" + timerData.getTimer().getDuration());
            startTimerView();
        }
    }

    /**
     * Also called when the reward dialog shows, so the count stops behind it.
     */
    public void onVideoEnd() {
        logDebug("pauseWhenVideoEnd");
        videoPlaying = false;
        pauseTimer();
    }

    private boolean isTimerPaused() {
        return timerView != null && timerView.isTimerPaused();
    }

    private boolean isTimerFinished() {
        return timerView != null && timerView.isTimerFinished();
    }

    private void pauseTimer() {
        if (timerView == null) {
            return;
        }
        timerView.pauseTimer();
    }

    private void resumeTimer() {
        if (timerView == null) {
            return;
        }
        timerView.resumeTimer();
        if (FeedConfig.isOfflineMode()) {
        }
    }

    /**
     * releaseAndStore also drops timerData, so the next init requests data again; videoPlaying
     * keeps its value until onVideoEnd or onVideoStart.
     */
    public void onDestroy() {
        logDebug("destroy");
        animPlaying = false;
        pageId = "";
        // 保存数据
        releaseAndStore();
    }

    public void setSource(String source) {
        this.source = source;
    }

    private void requestPreCheck() {
        if (!FeedConfig.isOfflineMode()) {
            return;
        }

        if (presenter != null) {
            presenter.loadTimerData(pageId);
        }
    }

    /**
     * Called from start() after the round has moved to submittedData, with the pageId stored by
     * init.
     */
    private void startTimerStep(TimerMoreDataBean.Timer timer) {
        // 提交本轮计时
        if (presenter != null) {
            presenter.submitTimer(timer, pageId);
        }
    }

    /**
     * Persists the view's progress under a fixed preference key so the next init can continue
     * mid-round.
     */
    private void saveLastPosition() {
        if (timerView != null) {
            PreferenceUtil.putLong(FeedConfig.getApplication(), "feed_timer_last_position", timerView.getCurrentProgressTime());
        }
    }

    /**
     * Reads and then zeros the saved progress, so a stored position is applied only once; with no
     * view the value stays stored.
     */
    private void restoreLastPosition() {
        if (timerView != null) {
            long lastPos = PreferenceUtil.getLong(FeedConfig.getApplication(), "feed_timer_last_position", 0L);
            timerView.updateProgressTime(lastPos);

            // 一次过后清空
            PreferenceUtil.putLong(FeedConfig.getApplication(), "feed_timer_last_position", 0L);
        }
    }

    /**
     * Callers guard against duplicates: init scans the container's children first and showMoreData
     * checks hasTimerView.
     */
    private void addTimerView(Context activity) {
        if (container == null) {
            logDebug("failed addTimerView");
            return;
        }

        logDebug("addTimerView");

        timerView = new TimerView(activity);
        FrameLayout.LayoutParams params
                = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int defLeftMargin = ScreenUtil.dp2px(activity, 20.0F);
        int defBottomMargin = ScreenUtil.dp2px(activity, 175.0F);
        // A stored margin of 0 counts as unset, so the defaults of 20dp left and 175dp bottom
        // apply until a nonzero position is saved.
        int lm = PreferenceUtil.getInt(FeedConfig.getApplication(), "feed_read_timer_position_x", 0) != 0
                ? PreferenceUtil.getInt(FeedConfig.getApplication(), "feed_read_timer_position_x", 0)
                : defLeftMargin;
        int bm = PreferenceUtil.getInt(FeedConfig.getApplication(), "feed_read_timer_position_y", 0) != 0
                ? PreferenceUtil.getInt(FeedConfig.getApplication(), "feed_read_timer_position_y", 0)
                : defBottomMargin;
        // Bottom-start gravity makes the margins measure from the bottom corner on the start side.
        params.gravity = Gravity.START | Gravity.BOTTOM;
        params.setMargins(lm, 0, 0, bm);

        container.addView(timerView, params);

        // Registers this as the view's TimerController, through which start, stop, reset and
        // setPaused arrive.
        timerView.setCallback(this);
    }

    /**
     * Progress is saved before the view is removed, because removal nulls timerView and
     * saveLastPosition would then skip.
     */
    private void releaseAndStore() {
        logDebug("releaseAndStore");
        saveLastPosition();
        removeTipsView();
        removeTimerView();
        container = null;
        timerData = null;
    }

    /**
     * Hides and detaches a view from whatever parent holds it; a view with no parent is left
     * untouched.
     */
    private void removeView(View view) {

        if (view != null && view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            view.setVisibility(View.GONE);
            parent.removeView(view);
        }
    }

    /**
     * Pauses and releases the view before detaching it; nulling timerView turns every helper that
     * checks it into a no-op.
     */
    private void removeTimerView() {
        if (timerView != null) {
            timerView.pauseTimer();
            timerView.release();
            timerView.setVisibility(View.GONE);
            removeView(timerView);
            timerView = null;
        }
    }

    private void startTimerView() {

        if (timerView == null) {
            return;
        }

        timerView.startTimer();
    }

    /**
     * Passes the step to the view's startCountdown; without a view nothing happens.
     */
    private void setCountdownStep(int step) {
        if (timerView != null) {
            timerView.startCountdown(step);
        }
    }

    /**
     * Setting animPlaying holds startTimer off until setPaused clears it; with no view the flag is
     * not set, so counting is not blocked.
     */
    private void setTimerValue(int coins, boolean anim) {
        if (timerView != null) {
            timerView.showCompleteAnimation(coins, anim);
            animPlaying = true;
        }
    }

    /**
     * The tip hides itself after 5 seconds.
     */
    public void showTips(String content) {
        showTipsView(content, 5);
    }

    /**
     * Replaces any current tip with a new view; delay is in seconds and multiplied to
     * milliseconds, e.g. 5 becomes 5000, while 0 or less keeps the tip shown.
     */
    public void showTipsView(String content, int delay) {
        if (timerView == null) {
            return;
        }

        removeTipsView();

        addTipsView();
        if (tipsView != null) {
            tipsView.setTitle(content);
            updateTipsPosition();
            if (delay > 0) {
                // The delayed task only sets the tip gone; if a newer tip replaced it meanwhile,
                // the old view was already detached.
                tipsView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideTipsView();
                    }
                }, delay * 1000);
            }
        }
    }

    @Override
    public void showMoreData(final TimerMoreDataBean timerMoreDataBean, String id) {
        logDebug("updateTimerDataModel");

        if (TextUtils.isEmpty(id) && FeedConfig.isOfflineMode()) {

            // 显示惊喜
            if (submittedData != null && submittedData.getTimer() != null) {
                // The surprise text comes from the round just submitted, not from the new data.
                if (!TextUtils.isEmpty(submittedData.getTimer().getSurprise())) {
                    showTips(submittedData.getTimer().getSurprise());
                }
            }
            submittedData = null;
            // 更新数据
            this.timerData = timerMoreDataBean;

            boolean needShowDialog = true;
            // Coin of 0 or less means no reward: if a timer exists, the view is gone and the
            // container is held, the view is rebuilt and progress restored; otherwise, including
            // when the view still exists, timerData is set to null. Both paths skip the dialog.
            if (timerData != null && (timerData.getCoin() <= 0)) {

                if (timerData.getTimer() != null && !hasTimerView() && container != null) {
                    addTimerView(container.getContext());
                    setCountdownStep(timerData.getTimer().getDuration());
                    restoreLastPosition();
                    needShowDialog = false;
                } else {
                    logDebug("updateTimerDataModel remove");
                    needShowDialog = false;
                    timerData = null;
                }
            }

            // A positive coin count plays the completion animation, which sets animPlaying, so the
            // startTimer call below pauses until setPaused runs.
            if (timerData != null && timerData.getCoin() > 0) {
                setTimerValue(timerData.getCoin(), true);
            }

            if (timerData != null && timerData.getTimer() != null) {
                setTaskStatus(timerData.getTimer().getLap() + "/" + timerData.getTotal());
                setRedBagIcon(false);

                logDebug("start next updateTimerDataModel");
                startTimer();
                // The dialog is offered only on lap 1 and only if the ad config gives a positive
                // coin count; the round's coin value is copied in as the dialog's reward.
                if (needShowDialog && timerData != null && timerData.getTimer() != null
                        && timerData.getTimer().getLap() == 1) {
                    adConfig = timerData.getAd();

                    if (adConfig != null && adConfig.getCoin() > 0) {
                        adConfig.setReward(timerData.getCoin());
                        showRewardAd(); // 显示奖励弹窗
                    }
                } else {
                    logDebug("needShowDialog:" + needShowDialog + "curdataModel:" + JSONUtils.toJSON(timerData));
                }

                submitted = false;
            }
        }
    }

    /**
     * <p>展示看视频领金币弹窗
     */
    private void showRewardAd() {
        Logger.debug("TAG", "resCode2=>");
        if (FeedConfig.isOfflineMode()) {
            // Prefers the activity from init and falls back to FeedConfig's current activity; if
            // both are null no dialog is shown.
            final Activity activity = getHostActivity() == null ? FeedConfig.getCurrentActivity()
                    : getHostActivity();
            if (activity != null) {
                ADRequestParams params = DefaultAdParamsFactory.createDefaultParams();
                params.setBtnText("看视频再领" + adConfig.getCoin() + "金币");
                params.setBtnStyle("zoom");
                params.setIconLight("whirl");
                params.setTitle("获得一个福利礼包<font color='#FF7B02'>" + adConfig.getReward() + "</font>金币");
                params.setSubTitle("看视频，每天最高可领<font color='#FF7B02'>10000</font>金币");

                // The dialog uses the timer slot id, while the video in showRewardVideo uses the
                // separate video slot id.
                params.getAdConfig().setAdslotId(adConfig.getTimerSlotId());
                //广告弹窗回调
                params.setOnAdCloseListener(new AdCloseCallback(this));
                //广告弹窗回调
                params.setOnAdDialogListener(new AdDialogListener2() {
                    // Showing the dialog pauses the count through onVideoEnd and posts
                    // TimerRewardEvent(false); dismissal and cancel post TimerRewardEvent(true).
                    @Override
                    public void onShow() {
                        EventReporter.reportStatus(getSource(), "timer_video", "show");
                        TimerManager.this.onVideoEnd();
                        EventBus.getDefault().post(new TimerRewardEvent(false));
                    }

                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        EventBus.getDefault().post(new TimerRewardEvent(true));
                    }
                });

                //广告弹窗按钮回调
                params.setOnAdButtonClickListener(new AdButtonClickCallback(this, activity));
                // Exceptions from the dialog manager are printed and swallowed so the timer flow
                // carries on.
                try {
                    AdDialogManager.showAdDialog(activity, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reached through AdCloseCallback; it posts the same TimerRewardEvent(true) as dismissal and
     * reports a cancel.
     */
    final void onRewardAdCancel() {
        EventBus.getDefault().post(new TimerRewardEvent(true));
        EventReporter.reportStatus(getSource(), "timer_video", "cancel");
    }

    /**
     * Requests a reward video of ad type 4 sized to the screen for adConfig's video slot; the
     * reward is claimed through TimerAdRequest only if the video completed before the ad closed.
     */
    final void showRewardVideo(final Activity activity) {
        EventReporter.reportStatus(getSource(), "timer_video", "confirm");
        Bundle bundle = new Bundle();
        bundle.putInt("countdown_style", 2);
        bundle.putInt("countdown", 30);
        bundle.putString("descriptions", "{'countdown_award_des':'可领金币','countdown_success_des':'金币领取成功'}");
        // A one-element array lets the anonymous listeners share a mutable flag: onVideoComplete
        // sets it and onAdClose reads it.
        final boolean[] rewarded = new boolean[1];
        // Started when the ad loads and read on close to report how long it was shown.
        final AdShowTimer adShowTimer = AdShowTimer.create();
        AdRequestParam param = new AdRequestParam.Builder()
                .adslotID(adConfig.getVideoSlotId())
                .gdtAppID(FeedConfig.getPromoUrl())
                .adType(4)
                .bannerSize(ScreenUtil.getScreenWidth(activity), ScreenUtil.getScreenHeight(activity))
                .extraBundle(bundle)
                .adLoadListener(new AdLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject iMultiAdObject) {
                        // A null ad object shows nothing, and no event is posted from this path.
                        if (iMultiAdObject != null) {
                            if (adShowTimer != null) {
                                adShowTimer.start();
                            }
                            iMultiAdObject.showRewardVideo(activity);
                        }
                    }

                    @Override
                    public void onAdFailed(String s) {
                        // Toasts are shown directly on the main thread; from any other thread they
                        // are routed through TaskScheduler.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            ToastHelper.showToast("哎呀，视频开小差了，请稍后重试哦~");
                        } else {
                            TaskScheduler.execute(new Runnable() {
                                @Override
                                public void run() {
                                    ToastHelper.showToast("哎呀，视频开小差了，请稍后重试哦~");
                                }
                            });
                        }
                        EventReporter.reportType("atVideo");

                    }
                })
                .adRewardVideoListener(new AdRewardVideoListener() {

                    @Override
                    public void onVideoError(Bundle bundle) {
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            ToastHelper.showToast("哎呀，视频开小差了，请稍后重试哦~");
                        } else {
                            TaskScheduler.execute(new Runnable() {
                                @Override
                                public void run() {
                                    ToastHelper.showToast("哎呀，视频开小差了，请稍后重试哦~");
                                }
                            });
                        }
                        EventReporter.reportType(TimerManager.this.getSource());
                    }

                    @Override
                    public void onVideoComplete(Bundle bundle) {
                        rewarded[0] = true;
                    }

                    @Override
                    public void onAdClose(Bundle bundle) {
                        if (adShowTimer != null) {
                            adShowTimer.reportElapsed();
                        }
                        // Closing before completion claims no reward, but the TimerRewardEvent
                        // below is still posted.
                        if (rewarded[0]) {

                            TimerAdRequest timerAdRequest = new TimerAdRequest();
                            timerAdRequest.loadReward(
                                    activity,
                                    "countdown_ads",
                                    adConfig.getVideoSlotId(),
                                    new TimerAdRequest.RewardCallback() {

                                        @Override
                                        public void onRewarded(int coins) {
                                            // Zero or negative coins skip the toast and leave
                                            // adConfig unchanged; a positive count, e.g. 50, is
                                            // stored and shown in the coin toast.
                                            if (coins <= 0) {
                                                logMessage(Log.ERROR, "not show dialog;rewardCoins=" + coins);
                                                return;
                                            }
                                            adConfig.setCoin(coins);
                                            CoinTipToast.showToast(FeedConfig.getApplication(),
                                                    activity.getString(R.string.feed_coin_toast_title, String.valueOf(adConfig.getCoin())));
                                        }

                                        @Override
                                        public void onFailed() {

                                        }
                                    });

                        }
                        EventBus.getDefault().post(new TimerRewardEvent(true));
                    }
                })
                .extraBundle(bundle)
                .build();

        // If the factory returns null, no ad loads and none of the listeners above fire.
        IMultiAdRequest request = FeedConfig.getCliFactory().createNativeMultiAdRequest();
        if (request != null) {
            AdHelper.requestAdWithUserLabel(request, param);
        }
    }

    /**
     * TimerController callback logged as round complete. When isOfflineMode() is false it shows
     * the no-login tip and a non-animated complete state, which still sets animPlaying until
     * setPaused; otherwise the round is submitted and timerData stays null until showMoreData
     * brings the next one.
     */
    @Override
    public void start() {
        logDebug("roundComplete");

        // 未登陆
        if (!FeedConfig.isOfflineMode()) {
            setTimerValue(0, false);
            showTipsView(FeedConfig.getApplication().getResources().getString(R.string.feed_timer_no_login_tips), 5);
            return;
        }

        // 登陆，提交本轮计时，等待新数据
        if (timerData != null) {
            // submittedData takes the round before timerData is cleared, so the submit and the
            // later surprise tip still see it.
            submitted = true;
            submittedData = timerData;
            timerData = null;
            logDebug("timerSubmit");
            startTimerStep(submittedData.getTimer());
        }
    }

    /**
     * Only repositions the tip; no count state changes here.
     */
    @Override
    public void stop() {
        updateTipsPosition();
    }

    /**
     * Only reloads FeedConfig; timer and view state are left as they are.
     */
    @Override
    public void reset() {
        FeedConfig.reload();
    }

    /**
     * Clears the animation gate. If round data exists or isOfflineMode() is false, isPlay decides
     * whether counting restarts; otherwise page state is torn down through onDestroy.
     */
    @Override
    public void setPaused(boolean isPlay) {
        animPlaying = false;

        if (timerData != null && timerData.getTimer() != null || !FeedConfig.isOfflineMode()) {
            if (isPlay) {
                logDebug("start next timer from anim");

                startTimer();
            } else {
                logDebug("not start next timer from anim");
            }
        } else {
            onDestroy();
            timerData = null;
        }
    }

    /**
     * Centers the tip over the timer background: x is the background's screen left plus half its
     * width, e.g. left 40 and width 120 give 100.
     */
    private void updateTipsPosition() {
        if (timerView != null) {
            View bg = timerView.getBackgroundView();
            if (bg != null) {
                int[] location = new int[2];
                bg.getLocationOnScreen(location);
                int w = bg.getMeasuredWidth();

                if (tipsView != null) {
                    // A zero width means the view is not yet measured, so the call is retried from
                    // the tip's message queue until a width is known.
                    if (w == 0) {
                        // 尚未测量，布局后重试
                        tipsView.post(new Runnable() {
                            @Override
                            public void run() {
                                updateTipsPosition();
                            }
                        });
                    } else {
                        tipsView.updatePosition(location[0] + w / 2, location[1], w);
                    }

                }
            }
        }
    }

    private void setRedBagIcon(boolean redBagIcon) {
        if (timerView == null) {
            return;
        }

        timerView.getRedBagView().setImageDrawable(
                FeedConfig.getApplication().getResources().getDrawable(R.drawable.feed_dd_timer_red_bag_icon));
    }

    private void setTaskStatus(String content) {
        if (timerView == null) {
            return;
        }

        timerView.getTvTaskStatusView().setText(content);
    }

    private void setTaskStatusVisible(boolean visible) {
        if (timerView == null) {
            return;
        }

        timerView.getTvTaskStatusView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Inserting at the timer's index shifts the timer one place later, so the timer is drawn on
     * top of the tip.
     */
    private void addTipsView() {
        if (timerView == null || container == null) {
            return;
        }

        tipsView = new TimerTipsView(timerView.getContext());
        int index = container.indexOfChild(timerView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        container.addView(tipsView, index, params);
    }

    private void removeTipsView() {
        if (tipsView != null) {
            removeView(tipsView);
            tipsView = null;
        }
    }

    /**
     * Hides without detaching; the view stays in the container until removeTipsView runs.
     */
    private void hideTipsView() {
        if (tipsView != null) {
            tipsView.setVisibility(View.GONE);
        }
    }

    private void logDebug(String msg) {
        Logger.debug("TimerMananger = " + msg);
    }

    private void logMessage(int priority, String msg) {
        if (priority == Log.ERROR) {
            Logger.debug("TimerManager", msg);
        } else {
            Logger.debug("TimerManager", msg);
        }
    }

}
