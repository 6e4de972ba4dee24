/*
 * A gift icon with a countdown label that lets a logged-in user claim a timed coin reward once the
 * countdown ends. setRunning(true) asks the presenter for the interval info. The presenter loads
 * the parsed model into the shared counter and then calls onInfoLoaded, which either shows the
 * reward amount or starts an Android CountDownTimer that ticks the counter once a second. After
 * the countdown ends, a click plays a rewarded video, and closing it claims the reward only if the
 * video completed. onRewardClaimed resets the counter, shows a follow-up ad and fetches the next
 * interval, while RewardStateListener hears of each state change.
 */
package com.fenlano.bumblebee.discover.timerinterval;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.qkui.toast.QkToast;
import com.norvarel.cydarex.pop.PopManager;
import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoAllCallBack;
import com.quaveza.gcenter.support.ad.GCAdObject;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.ad.AdActivityCallback;
import com.fenlano.bumblebee.common.ad.AdParams;
import com.fenlano.bumblebee.common.service.CoinService;
import com.fenlano.bumblebee.common.util.AccountHelper;
import com.fenlano.bumblebee.common.util.AdLoader;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.util.TimeFormatter;
import com.fenlano.bumblebee.common.service.AccountInfoService;
import com.fenlano.bumblebee.common.widgets.LoadingDialog;
import com.fenlano.bumblebee.discover.R;
import com.fenlano.bumblebee.discover.timerinterval.countdown.CountdownContract;
import com.fenlano.bumblebee.discover.timerinterval.countdown.CountdownPresenter;
import com.fenlano.bumblebee.discover.timerinterval.countdown.CountdownTimer;
import com.fenlano.bumblebee.discover.timerinterval.model.TimeIntervalInfoModel;
import com.fenlano.bumblebee.discover.timerinterval.widgets.IconTextView;

/**
 * Desc: 发现-定时领奖励模块
 *
 */
public class TimeIntervalRewardView extends IconTextView implements View.OnClickListener, CountdownContract.View2 {

    public static final String TAG;
    /**
     * Last model accepted by onInfoLoaded, read for the reward label and the follow-up ad
     * parameters; it stays null until the first valid info arrives.
     */
    private TimeIntervalInfoModel timeInfo;
    /**
     * Platform timer that drives the per-second ticks. It is cancelled before a new one is made
     * and whenever the view stops, errors or is released, so this view runs at most one.
     */
    private CountDownTimer countDownTimer;
    /**
     * The same counter instance the presenter loads models into, so isFinished and the ticks here
     * read the state set there.
     */
    private CountdownTimer<TimeIntervalInfoModel> timer;

    private RewardStateListener changeListener;
    private CountdownPresenter presenter;

    static {
        MethodBeat.i(775);
        TAG = TimeIntervalRewardView.class.getSimpleName();
        MethodBeat.o(775);
    }

    public TimeIntervalRewardView(@NonNull Context context) {
        this(context, null);
    }

    public TimeIntervalRewardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so each instance builds and attaches its presenter and handles
     * its own clicks; no request is sent until setRunning(true).
     */
    public TimeIntervalRewardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(756);
        setImage(R.drawable.common_ic_gift);
        initPresenter();
        setOnClickListener(this);
        MethodBeat.o(756);
    }

    public void setChangeListener(RewardStateListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * The counter is taken from the presenter so both share one instance. The view must be
     * attached before any response arrives, because the presenter's callbacks drop results when no
     * view is attached.
     */
    private void initPresenter() {
        MethodBeat.i(757);
        if (presenter == null) {
            presenter = new CountdownPresenter();
        }
        timer = presenter.getTimer();
        if (!presenter.isViewAttached()) {
            presenter.attachView(this);
        }
        presenter.initialize();
        MethodBeat.o(757);
    }

    private void getTimeIntervalInfo() {
        MethodBeat.i(758);
        // When logged out no request is sent, and the view keeps its current state.
        if (!UserSession.isLoggedIn()) {
            MethodBeat.o(758);
            return;
        }
        if (presenter != null) {
            presenter.fetchInfo();
        }
        MethodBeat.o(758);
    }

    private void showRewardVideo() {
        MethodBeat.i(759);
        if (!UserSession.isLoggedIn()) {
            MethodBeat.o(759);
            return;
        }
        // The loading dialog is shown before the ad request and dismissed on load success or
        // failure. The context is cast to Activity, so the view must be hosted in one.
        final LoadingDialog loadingDialog = new LoadingDialog(getContext());
        PopManager.show((Activity) getContext(), loadingDialog);
        AdLoader.showRewardVideo(ServiceLocator.getService(AccountInfoService.class).getRingConfig().getRingAdSlotId(), null, new IAdRewardVideoAllCallBack() {

            // Set only by onAdComplete and cleared on close, so closing a skipped or unfinished
            // video claims nothing and each completed play claims once.
            private boolean rewardEarned;

            @Override
            public void onAdLoadStart() {
                //广告请求开始
            }

            @Override
            public void onAdLoadSuccess(GCAdObject adData) {
                MethodBeat.i(751);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                if (adData != null) {
                    adData.showRewardVideo((Activity) getContext());
                }
                // Runs after the load succeeds, whether or not adData was null.
                ServiceLocator.get(CoinService.class).stop();
                MethodBeat.o(751);
            }

            @Override
            public void onAdLoadFailure(String s) {
                MethodBeat.i(752);
                QkToast.show(getContext(), "网络开小差啦");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                MethodBeat.o(752);
            }

            @Override
            public void onAdShow() {
                //广告开始展示
            }

            @Override
            public void onSkippedVideo() {
                //跳过广告
            }

            @Override
            public void onAdClick() {
                //广告点击
            }

            @Override
            public void onReward() {
                //广告可回调奖励
            }

            @Override
            public void onAdComplete() {
                //广告播放完成
                rewardEarned = true;
            }

            @Override
            public void onAdError(String error) {
                //广告报错
            }

            @Override
            public void onAdClose() {
                //广告关闭
                MethodBeat.i(753);
                if (rewardEarned) {
                    rewardEarned = false;
                    if (presenter != null) {
                        presenter.claimReward();
                    }
                }
                MethodBeat.o(753);
            }
        });
        MethodBeat.o(759);
    }

    /**
     * true only fetches info, and the countdown starts later from onInfoLoaded. false cancels the
     * ticks, restores the fixed idle label and reports onStopped, but leaves the shared counter's
     * values unchanged.
     */
    public void setRunning(boolean running) {
        MethodBeat.i(760);
        if (running) {
            getTimeIntervalInfo();
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            setReceiveText("时段奖励");
            if (changeListener != null) {
                changeListener.onStopped();
            }
        }
        MethodBeat.o(760);
    }

    public boolean isFinished() {
        MethodBeat.i(761);
        // False when no counter exists, so the view is never treated as claimable without one.
        boolean result = timer != null && timer.isFinished();
        MethodBeat.o(761);
        return result;
    }

    public boolean isHidden() {
        MethodBeat.i(762);
        boolean result = getVisibility() != VISIBLE;
        MethodBeat.o(762);
        return result;
    }

    /**
     * The presenter calls this right after timer.setModel with the same model, so the counter
     * already reflects this duration. Example: duration 0 marks the counter finished, so the label
     * shows the reward and onCountdownFinished fires; duration 90 starts a 90-second countdown; a
     * negative duration is hidden by the first check.
     */
    @Override
    public void onInfoLoaded(TimeIntervalInfoModel model) {
        MethodBeat.i(763);
        if (model == null || model.getDuration() < 0) {
            showExceptionView("");
            MethodBeat.o(763);
            return;
        }

        timeInfo = model;
        if (timer == null) {
            MethodBeat.o(763);
            return;
        }
        showNormalView();
        if (timer.isFinished()) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            setReceiveText(timeInfo.getReward() + "金币");
            if (changeListener != null) {
                changeListener.onCountdownFinished();
            }
        } else if (!timer.isOverdue()) {
            startCountdown();
        }
        MethodBeat.o(763);
    }

    /**
     * Order: reset clears finished so clicks stop claiming, the ad is built from the current
     * timeInfo, and a new info fetch starts the next interval if the user is still logged in.
     * reward is 0 when the response could not be parsed.
     */
    @Override
    public void onRewardClaimed(int reward) {
        //领奖成功后，播放广告
        MethodBeat.i(764);
        if (timer != null) {
            timer.reset();
        }
        launchAd(reward);
        setRunning(UserSession.isLoggedIn());
        if (changeListener != null) {
            changeListener.onCountdownStarted();
        }

        if (changeListener != null) {
            changeListener.onRewardRefreshed();
        }
        MethodBeat.o(764);
    }

    /**
     * 播放广告
     */
    private void launchAd(int reward) {
        MethodBeat.i(765);
        AdParams.AdParamsBuilder adParamsBuilder =
                new AdParams.AdParamsBuilder()
                    .setSource("discover")
                    .setPosition(reward)
                    .setCoverUrl(timeInfo.getPatchAdSlot())
                    .setReportUrl(timeInfo.getDefaultPatchAdImage())
                    .setExtra(timeInfo.getDefaultPatchAdSlot())
                    .setEnabled(false);

        AdActivityCallback callback = ServiceLocator.get(AdActivityCallback.class);
        callback.showAd((Activity) getContext(), adParamsBuilder.build());
        MethodBeat.o(765);
    }

    /**
     * Counts from the counter's total, not its remaining seconds, so each call restarts the full
     * interval. Example: total 90 gives a 90000 ms timer with 1000 ms ticks, and each onTick
     * removes one second from the shared counter and redraws the label. The listener is told only
     * after the timer has started.
     */
    private void startCountdown() {
        MethodBeat.i(766);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new CountDownTimer(timer.getTotalSeconds() * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                MethodBeat.i(754);
                // tick takes elapsed milliseconds, not the platform's remaining value, so 1000
                // removes exactly one second per callback.
                timer.tick(1000);

                // At 3600 seconds or more the hour format is used. Example: 3725 seconds left uses
                // the hour format and 599 uses the minute format.
                if (timer.getRemainingSeconds() >= 60 * 60) {
                    setReceiveText(TimeFormatter.formatHourMinuteSecond(timer.getRemainingSeconds() * 1000));
                } else {
                    setReceiveText(TimeFormatter.formatMinuteSecond(timer.getRemainingSeconds() * 1000));
                }
                MethodBeat.o(754);
            }

            @Override
            public void onFinish() {
                MethodBeat.i(755);
                timer.tick(1000);
                setReceiveText(timeInfo.getReward() + "金币");

                // 倒计时结束回调时，剩余秒数有时候不是0，
                // 手动减一秒
                if (timer.getRemainingSeconds() != 0 && timer.getRemainingSeconds() - 1 <= 0) {
                    // Example: with 2 seconds left, the tick above leaves 1, so this extra tick
                    // reaches 0 and marks the counter finished. With 1 left, the first tick
                    // already reaches 0 and this branch is skipped.
                    timer.tick(1000);
                }

                if (changeListener != null) {
                    changeListener.onCountdownFinished();
                }
                MethodBeat.o(755);
            }
        };
        countDownTimer.start();

        if (changeListener != null) {
            changeListener.onCountdownStarted();
        }
        MethodBeat.o(766);
    }

    /**
     * Writes to the label inherited from IconTextView.
     */
    private void setReceiveText(String text) {
        MethodBeat.i(767);
        textView.setText(text);
        MethodBeat.o(767);
    }

    /**
     * The loading and empty states leave this view unchanged.
     */
    @Override
    public void showLoadingView() {

    }

    @Override
    public void showEmptyView(String msg) {

    }

    @Override
    public void showNormalView() {
        MethodBeat.i(768);
        setVisibility(VISIBLE);
        MethodBeat.o(768);
    }

    /**
     * INVISIBLE hides the view but keeps its layout space. The method also stops ticking and
     * reports onException; msg is ignored.
     */
    @Override
    public void showExceptionView(String msg) {
        MethodBeat.i(769);
        setVisibility(INVISIBLE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (changeListener != null) {
            changeListener.onException();
        }
        MethodBeat.o(769);
    }

    @Override
    public Activity getHostActivity() {
        MethodBeat.i(770);
        Activity instance = (Activity) getContext();
        MethodBeat.o(770);
        return instance;
    }

    /**
     * Fast repeat clicks are dropped before tracking, and every other click is reported even if
     * login is then required. A true result from tryLogin ends handling. Only a finished counter
     * leads to the video; otherwise a toast asks the user to wait.
     */
    @Override
    public void onClick(View view) {
        MethodBeat.i(771);

        if (ClickUtil.isFastClick()) {
            MethodBeat.o(771);
            return;
        }

        EventTracker.reportClickEvent("discover",
                "overall_touch_click",
                StringJsonBuilder.create().put("type", "time_reward").getParams());

        if (AccountHelper.tryLogin(getContext())) {
            MethodBeat.o(771);
            return;
        }
        if (timer != null && timer.isFinished()) {
            showRewardVideo();
        } else {
            QkToast.show(getContext(), "倒计时结束后领取金币哦！");
        }
        MethodBeat.o(771);
    }

    @Override
    protected void onAttachedToWindow() {
        MethodBeat.i(772);
        super.onAttachedToWindow();
        MethodBeat.o(772);
    }

    /**
     * Cancels pending info and reward requests and the ticks. The presenter stays attached and the
     * counter keeps its values.
     */
    public void release() {
        MethodBeat.i(773);
        if (presenter != null) {
            presenter.cancelRequests();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        MethodBeat.o(773);
    }

    /**
     * Host callbacks. onCountdownFinished marks when a click can claim, and onStopped and
     * onException mark when the label is idle or the view is hidden.
     */
    public interface RewardStateListener {
        void onStopped();

        void onException();

        void onCountdownStarted();

        void onCountdownFinished();

        void onRewardRefreshed();
    }
}
