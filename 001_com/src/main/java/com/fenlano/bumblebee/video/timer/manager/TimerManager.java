/*
 * Drives a floating countdown widget added to an activity's content view through one shared
 * instance. attachToActivity builds the TimerView and, with no cached lap data, schedules a
 * presenter request that is answered through showMoreData, which builds or updates the view and
 * starts the countdown. The countdown runs only between onVideoStart and pauseTimer.
 * onCountdownEnd parks the lap in pendingTimerData and reports progress, and the next showMoreData
 * toasts its surprise and may open a reward ad that pauses the timer while shown. Logged-out users
 * get a fixed 5-second countdown. release saves progress to preferences, and the next attach reads
 * it once.
 */
package com.fenlano.bumblebee.video.timer.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.LoginEvent;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.platform.log.Logger;
import com.norvarel.cydarex.pop.PopManager;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.ad.AdParams;
import com.fenlano.bumblebee.common.util.AccountHelper;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.MainTabNavigator;
import com.fenlano.bumblebee.common.util.SharedPrefs;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.video.R;
import com.fenlano.bumblebee.video.timer.encourage.EncourageAdDialog;
import com.fenlano.bumblebee.video.timer.model.TimerAdConfigModel;
import com.fenlano.bumblebee.video.timer.model.TimerMoreDataBean;
import com.fenlano.bumblebee.video.timer.view.TimerController;
import com.fenlano.bumblebee.video.timer.view.TimerToastView;
import com.fenlano.bumblebee.video.timer.view.TimerView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimerManager implements RewardCallback, TimerContract.View {

  /**
   * The reward ad dialog most recently built by showAdDialog; for the "song" source it is checked
   * so a second one does not open while it is showing.
   */
  private EncourageAdDialog adDialog;

  /**
   * Set by onCountdownEnd and cleared by the next showMoreData that carries progress, so a reward
   * ad can follow only a finished lap.
   */
  private boolean adPending;

  /**
   * Ad settings taken from the first response that has them; kept across laps because timerData is
   * cleared at each countdown end and on release.
   */
  private TimerAdConfigModel adConfig;

  /**
   * The attached activity's content view that hosts the timer; null before attachToActivity and
   * after release, which makes view creation, toasts and the ad dialog bail out.
   */
  @Nullable
  private ViewGroup container;

  /**
   * At most one toast exists, because showToastFor dismisses the previous one before creating
   * another.
   */
  @Nullable
  private TimerController toastView;

  /**
   * Caller tag from attachToActivity; "song" suppresses toasts, picks the song ad tag and is gated
   * by the music ad switch. release resets it to an empty string.
   */
  private String source;

  /**
   * Passed to the ad as its source and to the click event report.
   */
  private String postId;

  /**
   * The pending 500 ms load scheduled by attachToActivity, kept so a repeated attach can dispose
   * of it first.
   */
  private Disposable timerSubscription;

  /**
   * True once a reward has been shown on the view; startTimer returns early until onTimerRefresh
   * or release clears it.
   */
  private boolean finished = false;

  /**
   * startTimer does nothing while this is false, so data that arrives during a pause does not
   * start the countdown.
   */
  private boolean videoPlaying = false;

  @Nullable
  private TimerView timerView;

  /**
   * The lap being counted down; it drives the view only when it has both a lap and a progress.
   */
  @Nullable
  private TimerMoreDataBean timerData;

  /**
   * The lap that just ended, held from onCountdownEnd until the next showMoreData shows its
   * surprise toast and clears it.
   */
  @Nullable
  private TimerMoreDataBean pendingTimerData;

  /**
   * Created, attached to this instance and initialized in the constructor; the TimerContract.View
   * methods here receive its results.
   */
  TimerPresenter presenter;

  /**
   * Runs once per process, from SingletonHolder; it also registers with EventBus so
   * onEventMainThread receives LoginEvent.
   */
  private TimerManager() {
    MethodBeat.i(1971);
    if (presenter == null) {
      presenter = new TimerPresenter();
    }

    if (!presenter.isViewAttached()) {
      presenter.attachView(this);
      presenter.initialize();
    }

    EventBus.getDefault().register(this);
    MethodBeat.o(1971);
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

  @Override
  public Activity getHostActivity() {
    return null;
  }

  /**
   * The holder's instance is created on the first call through class initialization, which the JVM
   * performs once even with concurrent callers.
   */
  public static TimerManager getInstance() {
    MethodBeat.i(1972);
    TimerManager timerManager = SingletonHolder.instance;
    MethodBeat.o(1972);
    return timerManager;
  }

  /**
   * Scans the container's direct children for any TimerView; false when no activity is attached.
   */
  private boolean isTimerAttached() {
    MethodBeat.i(1973);
    if (container != null) {
      for (int i = 0; i < container.getChildCount(); i++) {
        if (container != null && (container.getChildAt(i) instanceof TimerView)) {
          MethodBeat.o(1973);
          return true;
        }
      }
      MethodBeat.o(1973);
      return false;
    }
    MethodBeat.o(1973);
    return false;
  }

  /**
   * If a TimerView is already a child of the content view, only source changes and the method
   * returns, so repeated attaches do not stack widgets.
   */
  public void attachToActivity(Activity decorView, String source) {
    MethodBeat.i(1974);
    this.source = source;

    log("init");
    this.container = (ViewGroup) decorView.findViewById(android.R.id.content);

    for (int i = 0; i < container.getChildCount(); i++) {
      if (container != null && (container.getChildAt(i) instanceof TimerView)) {
        log("拦截了");
        MethodBeat.o(1974);
        return;
      }
    }

    // Logged in, a view is built only when lap data is cached; without it, the view is built later
    // in showMoreData. The status shows lapId+1 over the total, so lapId 0 of 3 reads "1/3".
    if (UserSession.isLoggedIn()) {
      if (timerData != null) {
        createTimerView(decorView);
        if (timerData.getLap() != null && timerData.getProgress() != null) {
          setTimerProgress(timerData.getLap().getDuration());
          setStatusVisible(true);
          setStatusText((timerData.getProgress().getLapId() + 1L) + "/" + timerData.getTotalLap());
        }
      }
    } else {
      // Logged out: a 5-second countdown with the lap status hidden.
      createTimerView(decorView);
      setTimerProgress(5);
      setStatusVisible(false);
    }

    // Applies and then zeroes the saved progress; it does nothing when no view was created.
    restoreLastPosition();

    // No cached data yet: load it shortly after attaching.
    if (timerData == null) {
      // Disposing of the older subscription means two attaches within 500 ms send one request, not
      // two.
      if ((timerSubscription != null) && (!timerSubscription.isDisposed())) {
        timerSubscription.dispose();
        timerSubscription = null;
        log("取消了");
      }

      // Observable.timer emits once after 500 ms, on RxJava's computation scheduler by default, so
      // onTimerTick runs off the main thread.
      timerSubscription = Observable.timer(500L, TimeUnit.MILLISECONDS).subscribe(new TimerTickConsumer(
          this));
    }
    MethodBeat.o(1974);
  }

  /**
   * The only entry point for the delayed load; the tick value is ignored.
   */
  final void onTimerTick(Long aLong) throws Exception {
    MethodBeat.i(2011);
    loadTimerProgress();
    MethodBeat.o(2011);
  }

  public void onVideoStart() {
    MethodBeat.i(1975);
    log("startWhenVideoStart");
    // Must be set before startTimer, which returns early while videoPlaying is false.
    this.videoPlaying = true;
    startTimer();
    MethodBeat.o(1975);
  }

  /**
   * Runs only while a video plays and no reward is showing. A paused, unfinished view is resumed;
   * otherwise the countdown restarts from the lap's group id.
   */
  private void startTimer() {
    MethodBeat.i(1976);
    log("start");

    if (finished) {
      MethodBeat.o(1976);
      return;
    }

    if (!videoPlaying) {
      MethodBeat.o(1976);
      return;
    }

    if (timerData == null) {
    }

    // Logged-out users count down a fixed 5 seconds and need no cached lap.
    if (!UserSession.isLoggedIn()) {
      setTimerProgress(5);
      playTimer();
      MethodBeat.o(1976);
      return;
    } else {
      if (timerData != null && timerData.getLap() != null) {
      } else {
        MethodBeat.o(1976);
        return;
      }
    }

    if (isTimerPaused() && !isTimerFinished()) {
      resumeTimer();
    } else {
      // The restart uses the lap's full duration; a getDuration() of 30 gives startCountdown 30
      // seconds.
      setTimerProgress(timerData.getLap().getDuration());
      playTimer();
    }
    MethodBeat.o(1976);
  }

  /**
   * Also called while a reward ad is showing. Clearing videoPlaying keeps later startTimer calls
   * from running the view until onVideoStart.
   */
  public void pauseTimer() {
    MethodBeat.i(1977);
    log("pauseWhenVideoEnd");

    videoPlaying = false;

    if (timerView != null) {
      timerView.pause();
    }
    MethodBeat.o(1977);
  }

  /**
   * Without a view this reports not paused, so startTimer takes the restart branch.
   */
  private boolean isTimerPaused() {
    boolean paused = true;
    MethodBeat.i(1978);
    if (timerView == null) {
      MethodBeat.o(1978);
      return false;
    } else {
      if (!timerView.isPaused()) {
        paused = false;
      }
      MethodBeat.o(1978);
      return paused;
    }
  }

  private boolean isTimerFinished() {
    boolean finished = false;
    MethodBeat.i(1979);
    if (timerView == null) {
      MethodBeat.o(1979);
      return false;
    }
    if (timerView.isFinished()) {
      finished = true;
    }
    MethodBeat.o(1979);
    return finished;
  }

  private void resumeTimer() {
    MethodBeat.i(1980);
    if (timerView != null) {
      timerView.resume();
    }
    MethodBeat.o(1980);
  }

  /**
   * Resets finished and source, then tears down the view; the instance stays registered with
   * EventBus and is reused by the next attachToActivity.
   */
  public void release() {
    MethodBeat.i(1981);
    log("destroy");
    finished = false;
    source = "";
    releaseTimer();
    MethodBeat.o(1981);
  }

  public void setPostId(String postId) {
    this.postId = postId;
  }

  /**
   * Delivered on the main thread; on logout the cached lap and saved position are dropped, so the
   * next attach builds the logged-out 5-second timer.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(LoginEvent iRespEntity) {
    MethodBeat.i(1982);
    if (!UserSession.isLoggedIn()) {
      TimerManager.getInstance().clearTimerData();
    }
    MethodBeat.o(1982);
  }

  private void loadTimerProgress() {
    MethodBeat.i(1983);
    // Logged-out users have no server progress, so nothing is requested.
    if (!UserSession.isLoggedIn()) {
      MethodBeat.o(1983);
      return;
    }
    if (presenter != null) {
      presenter.requestMoreData(source);
    }
    MethodBeat.o(1983);
  }

  /**
   * Called from onCountdownEnd with the lap just parked in pendingTimerData.
   */
  private void showProgress(TimerMoreDataBean.Progress progress) {
    MethodBeat.i(1984);
    if (presenter != null) {
      presenter.requestProgress(progress, source);
    }
    MethodBeat.o(1984);
  }

  /**
   * Needs timerView still set, which is why releaseTimer calls it before removeTimerView.
   */
  private void saveLastPosition() {
    MethodBeat.i(1985);
    if (timerView != null) {
      SharedPrefs.getInstance().putLong("community_timer_last_position", timerView.getCurrentProgressTime());
    }
    MethodBeat.o(1985);
  }

  /**
   * The stored value is reset to 0 after use, so saved progress reaches one view only; when
   * nothing is stored, 0 is passed.
   */
  private void restoreLastPosition() {
    MethodBeat.i(1986);
    if (timerView != null) {
      final long lastProgressSeconds = SharedPrefs.getInstance().getLong(
          "community_timer_last_position", 0L);
      timerView.updateProgress(lastProgressSeconds);
      SharedPrefs.getInstance().putLong("community_timer_last_position", 0L);
    }
    MethodBeat.o(1986);
  }

  /**
   * Defaults are 20 dp from the start edge and 175 dp from the bottom. Stored x and y replace them
   * only when non-zero, so a stored 0 falls back to the default.
   */
  private void createTimerView(Context context) {
    MethodBeat.i(1987);
    if (container == null) {
      MethodBeat.o(1987);
      return;
    }

    timerView = new TimerView(context);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    final int margin = ScreenUtil.dip2px(context, 20.0f);
    final int marginBottom = ScreenUtil.dip2px(context, 175.0f);
    int x = margin;
    int y = marginBottom;

    final int lastPositionX = SharedPrefs.getInstance().getInt(
        "community_read_timer_position_x", 0);
    final int lastPositionY = SharedPrefs.getInstance().getInt(
        "community_read_timer_position_y", 0);

    if (lastPositionX != 0) {
      x = lastPositionX;
    }

    if (lastPositionY != 0) {
      y = lastPositionY;
    }

    // With bottom gravity y is a bottom margin, so a larger y moves the widget up.
    layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
    layoutParams.setMargins(x, 0, 0, y);
    container.addView(timerView, layoutParams);
    timerView.setCallback(this);
    MethodBeat.o(1987);
  }

  /**
   * Clears container and timerData, then saves progress from the view while it still exists, then
   * removes the toast and the view.
   */
  private void releaseTimer() {
    MethodBeat.i(1988);
    log("releaseAndStore");
    container = null;
    timerData = null;
    saveLastPosition();
    dismissToast();
    removeTimerView();
    MethodBeat.o(1988);
  }

  private void removeFromParent(View view) {
    MethodBeat.i(1989);
    if (view != null) {
      if (view.getParent() != null) {
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        view.setVisibility(View.GONE);
        viewGroup.removeView(view);
      }
    }
    MethodBeat.o(1989);
  }

  /**
   * Stops and releases the countdown before detaching it, then drops the reference so later calls
   * see no view.
   */
  private void removeTimerView() {
    MethodBeat.i(1990);
    if (timerView != null) {
      timerView.pause();
      timerView.release();
      timerView.setVisibility(View.GONE);
      removeFromParent(timerView);
      timerView = null;
    }
    MethodBeat.o(1990);
  }

  /**
   * Calls timerView.startCountdownTimer(); every start path ends here after startCountdown.
   */
  private void playTimer() {
    MethodBeat.i(1991);
    if (timerView != null) {
      timerView.startCountdownTimer();
    }
    MethodBeat.o(1991);
  }

  /**
   * Gives the view a countdown length in seconds through startCountdown; start paths follow it
   * with playTimer.
   */
  private void setTimerProgress(int seconds) {
    MethodBeat.i(1992);
    if (timerView != null) {
      timerView.startCountdown(seconds);
    }
    MethodBeat.o(1992);
  }

  /**
   * Sets finished only when a view exists, so without one a later startTimer is not blocked.
   */
  private void setTimerTarget(int score) {
    MethodBeat.i(1993);
    if (timerView != null) {
      timerView.showReward(score);
      finished = true;
    }
    MethodBeat.o(1993);
  }

  public void showToast(String message) {
    MethodBeat.i(1994);
    showToastFor(message, 5);
    MethodBeat.o(1994);
  }

  /**
   * Duration is in seconds and converted to milliseconds, so 5 becomes 5000. Skipped for the
   * "song" source and when no timer view exists.
   */
  public void showToastFor(String message, int duration) {
    MethodBeat.i(1995);
    if (TextUtils.equals(source, "song")) {
      MethodBeat.o(1995);
      return;
    }

    if (timerView == null) {
      MethodBeat.o(1995);
      return;
    }

    dismissToast();
    createToast();

    if (toastView != null) {
      toastView.setDismissDuration(duration * 1000);
      toastView.attachViewWithTag(timerView, message);
      showToastView();
    }
    MethodBeat.o(1995);
  }

  /**
   * A non-empty tips string or a logged-out user discards the whole response.
   */
  @Override
  public void showMoreData(TimerMoreDataBean data, String tips) {
    MethodBeat.i(1996);
    log("updateTimerDataModel");

    if (!TextUtils.isEmpty(tips)) {
      MethodBeat.o(1996);
      return;
    }

    if (!UserSession.isLoggedIn()) {
      MethodBeat.o(1996);
      return;
    }

    // The surprise belongs to the lap that just ended; the parked lap is cleared whether or not it
    // had one.
    if (pendingTimerData != null && pendingTimerData.getLap() != null &&
        !TextUtils.isEmpty(pendingTimerData.getLap().getSurprise())) {
      showToast(pendingTimerData.getLap().getSurprise());
    }
    pendingTimerData = null;

    timerData = data;

    // Zero coins means a lap to count down. The data is kept only if it has a lap and a progress,
    // no TimerView is in the container yet and an activity is attached; then a view is built with
    // the lap duration and any saved progress.
    if (timerData != null && timerData.getCoin() <= 0) {
      if (timerData.getLap() == null || timerData.getProgress() == null || isTimerAttached() || container == null) {
        log("updateTimerDataModel remove");
        timerData = null;
      } else {
        createTimerView(container.getContext());
        setTimerProgress(timerData.getLap().getDuration());
        restoreLastPosition();
      }

      // Captured once; later responses do not replace it.
      if (adConfig == null && timerData != null && timerData.getAd() != null) {
        adConfig = timerData.getAd();
      }
    }

    // A positive coin count shows the reward and sets finished, so the startTimer call below
    // returns early.
    if (timerData != null && timerData.getCoin() > 0) {
      setTimerTarget(timerData.getCoin());
    }

    if (timerData != null && timerData.getProgress() != null) {
      // lapId 2 with totalLap 5 shows "3/5".
      setStatusText((timerData.getProgress().getLapId() + 1L) + "/" + timerData.getTotalLap());
      startTimer();

      // The reward ad is offered once a finished lap wraps back to the first one.
      if (adPending && timerData != null && timerData.getProgress() != null &&
          timerData.getProgress().getLapId() == 0L && adConfig != null) {
        // The coin amount becomes the ad's count, which showAdDialog reads through
        // getTimerSeconds.
        adConfig.setTimerSeconds(timerData.getCoin());
        showAdDialog();
      }

      // Cleared whenever progress arrives, so an ad skipped because lapId was not 0 is not offered
      // later.
      adPending = false;
    }
    MethodBeat.o(1996);
  }

  /**
   * Returns silently in ad-free mode, without config, for "song" with its switch off, for a
   * logged-out user, or when the host is not a live Activity.
   */
  private void showAdDialog() {
    MethodBeat.i(1997);
    if (AccountHelper.isAdPureEnabled() || adConfig == null) {
      MethodBeat.o(1997);
      return;
    }

    if (!adConfig.isMusicTimerAdSwitch() && TextUtils.equals(source, "song")) {
      MethodBeat.o(1997);
      return;
    }

    if (!UserSession.isLoggedIn()) {
      MethodBeat.o(1997);
      return;
    }

    Activity activity = null;
    if (container != null) {
      if (container.getContext() != null && container.getContext() instanceof Activity) {
        activity = (Activity) container.getContext();
      }
    }

    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
      MethodBeat.o(1997);
      return;
    }

    String tag;

    if (TextUtils.equals("song", source)) {
      tag = "song_countdown_ads";
    } else {
      tag = "countdown_ads";
    }

    if (TextUtils.equals("song", source)) {
      if (adDialog != null && adDialog.isShowing()) {
        MethodBeat.o(1997);
        return;
      }
    }

    // Showing the dialog pauses the timer through onAdShown; dismissing it calls onVideoStart
    // through onAdDismissed.
    adDialog = new EncourageAdDialog(activity);
    AdParams adParams = new AdParams.AdParamsBuilder().setTag(tag)
        .setSource(postId)
        .setAppId(adConfig.getEncourageAd())
        .setAdId(adConfig.getEncourageToast())
        .setPosition(adConfig.getEncourageAmount())
        .setTitle(adConfig.getEncourageRewardToast())
        .setCount(adConfig.getTimerSeconds())
        .setCoverUrl(adConfig.getIncentivePatchAd())
        .setVideoUrl(adConfig.getPatchAd())
        .setPackageName(adConfig.getDailyEncourageToast())
        .setReportUrl(adConfig.getDefaultPatchAdImage())
        .setExtra(adConfig.getDefaultPatchAd())
        .setEnabled(true)
        .build();
    adDialog.setAdInfo(adParams);
    adDialog.loadVideoAd();
    adDialog.setOnDismissListener(new TimerDismissListener(this));
    adDialog.setOnShowListener(new TimerShowListener(this));

    PopManager.show(activity, adDialog);
    MethodBeat.o(1997);
  }

  /**
   * Goes through onVideoStart, which sets videoPlaying to true and calls startTimer.
   */
  final void onAdDismissed(DialogInterface dialog) {
    MethodBeat.i(2010);
    onVideoStart();
    MethodBeat.o(2010);
  }

  /**
   * Clears videoPlaying through pauseTimer until the dialog is dismissed.
   */
  final void onAdShown(DialogInterface dialog) {
    MethodBeat.i(2009);
    pauseTimer();
    MethodBeat.o(2009);
  }

  /**
   * Logged out: shows a reward of 5000 with a 5-second login prompt and leaves finished set.
   * Logged in: the lap moves to pendingTimerData and timerData is cleared so no restart reuses it,
   * and adPending lets the next showMoreData offer the ad. Nothing happens when no lap is cached.
   */
  @Override
  public void onCountdownEnd() {
    MethodBeat.i(1998);
    if (!UserSession.isLoggedIn()) {
      setTimerTarget(5000);
      showToastFor(BaseApplication.getInstance().getResources()
          .getString(R.string.munity_timer_no_login_tips), 5);
      MethodBeat.o(1998);
      return;
    }

    if (timerData != null) {
      adPending = true;
      pendingTimerData = timerData;
      timerData = null;
      showProgress(pendingTimerData.getProgress());
    }
    MethodBeat.o(1998);
  }

  @Override
  public void onTimerShow() {
    MethodBeat.i(1999);
    showToastView();
    MethodBeat.o(1999);
  }

  /**
   * When tryLogin returns true, the method returns without opening the task tab or reporting.
   * Otherwise the tab opens for a live top activity and the click is reported even when no
   * activity exists.
   */
  @Override
  public void onTimerClick() {
    MethodBeat.i(2000);
    Activity activity = BaseApplication.getInstance().getTaskTop();

    if (activity != null && !activity.isFinishing()) {
      if (AccountHelper.tryLogin(activity)) {
        MethodBeat.o(2000);
        return;
      }
      MainTabNavigator.openTaskTab(activity);
    }
    EventTracker.reportClickEvent(postId, "post_detail_click_btn", StringJsonBuilder.create()
        .put("type", "timer")
        .getParams());
    MethodBeat.o(2000);
  }

  /**
   * Clears finished first so startTimer can run. Logged-out users or a complete cached lap restart
   * the countdown; anything else tears the view down through release.
   */
  @Override
  public void onTimerRefresh() {
    MethodBeat.i(2001);
    finished = false;
    if ((timerData != null && timerData.getLap() != null && timerData.getProgress() != null) ||
        !UserSession.isLoggedIn()) {
      startTimer();
    } else {
      release();
      timerData = null;
    }
    MethodBeat.o(2001);
  }

  private void showToastView() {
    MethodBeat.i(2002);
    if (timerView != null && toastView != null) {
      toastView.detachView(timerView);
    }
    MethodBeat.o(2002);
  }

  /**
   * Also called on logout; resetting the stored progress stops the next view from resuming the old
   * lap.
   */
  public void clearTimerData() {
    MethodBeat.i(2003);
    timerData = null;
    SharedPrefs.getInstance().putLong("community_timer_last_position", 0L);
    MethodBeat.o(2003);
  }

  private void setStatusText(String text) {
    MethodBeat.i(2004);
    if (timerView == null) {
      MethodBeat.o(2004);
    } else {
      timerView.getTvTaskStatusView().setText(text);
      MethodBeat.o(2004);
    }
  }

  private void setStatusVisible(boolean visible) {
    MethodBeat.i(2005);
    if (timerView == null) {
      MethodBeat.o(2005);
    } else {
      timerView.getTvTaskStatusView().setVisibility(visible ? View.VISIBLE : View.GONE);
      MethodBeat.o(2005);
    }
  }

  /**
   * The new toast is anchored to the timer view and uses its context.
   */
  private void createToast() {
    MethodBeat.i(2006);
    if (timerView == null || container == null) {
      MethodBeat.o(2006);
      return;
    }
    toastView = new TimerToastView(timerView.getContext());
    toastView.attachView(timerView);
    MethodBeat.o(2006);
  }

  /**
   * Drops the reference so showToastView and the next createToast do not act on an ended toast.
   */
  private void dismissToast() {
    MethodBeat.i(2007);
    if (toastView != null) {
      toastView.onTimerFinish();
      toastView = null;
    }
    MethodBeat.o(2007);
  }

  private void log(String msg) {
    MethodBeat.i(2008);
    Logger.error("TimerMananger = " + msg);
    MethodBeat.o(2008);
  }

  /**
   * Holder idiom: the instance is created when this class is first initialized, on the first
   * getInstance call.
   */
  private static class SingletonHolder {
    private static final TimerManager instance;

    static {
      MethodBeat.i(1970);
      instance = new TimerManager();
      MethodBeat.o(1970);
    }
  }
}
