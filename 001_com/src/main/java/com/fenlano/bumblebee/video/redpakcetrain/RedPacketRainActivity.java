/*
 * Runs the red packet rain game: it closes at once for a logged-out user or a failed feature
 * check, and otherwise asks the presenter for the round's config. The config starts a pre-roll
 * countdown. After it, a timer of the configured length runs alongside the falling packets, and
 * each hit adds to the score. At time up a loading dialog and then a result card appear. The
 * card's confirm button plays a reward video, and when the video completes and closes the
 * presenter claims the score. A successful claim shows a final popup, a failed one shows the card
 * again, and closing either ends the activity.
 */
package com.fenlano.bumblebee.video.redpakcetrain;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.qkui.toast.QkToast;
import com.norvarel.cydarex.pop.DialogConstraintImp;
import com.norvarel.cydarex.pop.PopManager;
import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoAllCallBack;
import com.quaveza.gcenter.support.ad.GCAdObject;
import com.fenlano.bumblebee.common.ad.AdParams;
import com.fenlano.bumblebee.common.filter.UrlFilter;
import com.fenlano.bumblebee.common.service.CoinService;
import com.fenlano.bumblebee.common.util.AdLoader;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.view.activity.BaseActivity;
import com.fenlano.bumblebee.common.widgets.LoadingDialog;
import com.fenlano.bumblebee.common.widgets.card.BaseCardDialog;
import com.fenlano.bumblebee.video.R;
import com.fenlano.bumblebee.video.redpakcetrain.model.RedPacketRainModel;
import com.fenlano.bumblebee.video.redpakcetrain.b.RedPacketRainContract;
import com.fenlano.bumblebee.video.redpakcetrain.b.RedPacketRainPresenter;
import com.fenlano.bumblebee.video.redpakcetrain.widgets.RedPacketRainCountDownView;
import com.fenlano.bumblebee.video.redpakcetrain.widgets.RedPacketRainResultDialog;
import com.fenlano.bumblebee.video.redpakcetrain.widgets.RedPacketRainView;
import com.fenlano.bumblebee.video.timer.CountDownTimer2;
import com.fenlano.bumblebee.video.timer.encourage.EncourageAdDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route("/video/red_packet_rain")
public class RedPacketRainActivity extends BaseActivity implements View.OnClickListener,
    RedPacketRainContract.View2, RedPacketRainView.OnRedPacketRainListener {
  public static final String TAG = RedPacketRainActivity.class.getSimpleName();

  // UI
  private RedPacketRainView rainView;
  private RedPacketRainCountDownView countDownView;
  private TextView timerText;
  private ImageView backButton;
  private RedPacketRainResultDialog cardDialog;
  private LoadingDialog loadingDialog;
  private EncourageAdDialog rewardPopup;

  // Timer
  private CountDownTimer2 countDownTimer;
  /**
   * Seconds left in the rain. It is set from the config duration, refreshed on each tick and
   * zeroed at the end, and onPause checks it to decide whether to pause the timer.
   */
  private int countdownSeconds = 0;
  /**
   * Set when the activity pauses with rain time left. onResume clears it and resumes the timer,
   * and startCountDown closes the activity if it is still set.
   */
  private boolean timerPaused;

  // Data
  private RedPacketRainModel model;
  private RedPacketRainPresenter presenter;
  /**
   * Sum of the values of hit packets. If it is still zero or less at time up, it is raised to the
   * config minimum before the card is built.
   */
  private int score;
  /**
   * Handed to the rain view threads together with the score; fixed at 400 when the config arrives.
   */
  private int dropDistance;

  // Resources
  private int highlightColor;
  private Pattern numberPattern;

  @Override public void initWidgets() {
    rainView = findViewById(R.id.view_red_packet_rain);
    countDownView = findViewById(R.id.view_count_down);
    timerText = findViewById(R.id.tv_timer);
    backButton = findViewById(R.id.iv_back);

    EventTracker.reportShow("red_enveloped_rain", "view_page");
  }

  @Override public void setListener() {
    super.setListener();
    rainView.setOnRedPacketRainListener(this);
    countDownView.setFinishListener(new CountDownFinishHandler(this));
    backButton.setOnClickListener(this);
  }

  /**
   * Gate before setup: a logged-out user closes the page, and so does any false result from
   * isBlocked for this key. Only after both checks is PopManager reset and the presenter prepared.
   */
  @Override public void doBeforeInit() {
    super.doBeforeInit();
    if (!UserSession.isLoggedIn()) {
      finish();
      return;
    }
    UrlFilter urlFilter = ServiceLocator.get(UrlFilter.class);
    if (!urlFilter.isBlocked("ab_red_packet_rain")) {
      finish();
      return;
    }
    PopManager.getInstance().reset();
    initPresenter();
  }

  @Override public void doAfterInit() {
    if (presenter != null) {
      presenter.requestRedPacketInfo();
    }
    numberPattern = Pattern.compile("[0-9].+");
    highlightColor = Color.parseColor("#FDD654");
  }

  private void initPresenter() {
    if (presenter == null) {
      presenter = new RedPacketRainPresenter();
    }
    if (!presenter.isViewAttached()) {
      presenter.attachView(this);
    }
    presenter.initialize();
  }

  /**
   * Reached when the pre-roll countdown finishes; if the activity was paused with rain time left,
   * it closes instead. Any old timer is cancelled, and a new one is built from the remaining
   * seconds, e.g. a 30 s duration gives 30000 ms with 1000 ms ticks.
   */
  private void startCountDown() {
    if (timerPaused) {
      finish();
      return;
    }

    if (countDownTimer != null) {
      countDownTimer.cancel();
    }

    countDownTimer = new CountDownTimer2(countdownSeconds * 1000, 1000L) {

      @Override public void onTick(long millisUntilFinished) {

        // Integer division drops the fraction, e.g. 29500 ms left is shown as 29.
        countdownSeconds = (int) (millisUntilFinished / 1000);
        updateTimerText();
      }

      @Override public void onFinish() {

        countdownSeconds = 0;
        updateTimerText();
        if (rainView != null) {
          rainView.prepareFrame();
        }
        // With no hits, the card shows the config minimum rather than zero.
        if (score <= 0) {
          score = model.getRainConfig().getMinCoin();
        }
        showCardDialog();
      }
    };
    // Starting is posted to the view's queue instead of running inline, so startRain runs later on
    // the UI thread; it needs countDownTimer and model already set.
    if (rainView != null) {
      rainView.post(new StartRainTask(this));
    }
  }

  /**
   * Starts the timer and the rain threads. The score range is passed as a minimum and a span, e.g.
   * min 10 and max 50 give (10, 40).
   */
  final void startRain() {
    countDownTimer.start();
    rainView.setMaxScore(model.getRainConfig().getMaxCoin())
        .setScoreRange(model.getRainConfig().getMinCoin(), model.getRainConfig().getMaxCoin() - model.getRainConfig().getMinCoin())
        .startThreads(score, dropDistance);
  }

  private void updateTimerText() {
    if (timerText != null) {
      String fullText = String.format("剩余 %ds", countdownSeconds);
      timerText.setText(buildHighlightedText(fullText));
      if (timerText.getVisibility() == View.GONE) {
        timerText.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Colours everything from the first digit to the end of the text, e.g. in a text ending with 12s
   * the span covers 12s. With no digit the text is returned uncoloured.
   */
  private SpannableStringBuilder buildHighlightedText(String text) {
    SpannableStringBuilder builder = new SpannableStringBuilder(text);
    Matcher numberMatcher = numberPattern.matcher(text);
    if (numberMatcher.find()) {
      builder.setSpan(new ForegroundColorSpan(highlightColor), numberMatcher.start(), numberMatcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }
    return builder;
  }

  /**
   * Works in two passes. The first call only shows a loading dialog and schedules RefreshCardTask
   * for 1500 ms later, which dismisses it and calls back here. After that loadingDialog is
   * non-null, so this and later calls show the card directly. The card is built once with the
   * score of that moment and reused. An exception is printed and no card appears.
   */
  private void showCardDialog() {
    if (isFinishing() || isDestroyed()) {
      return;
    }
    try {
      // 如果loadingDialog == null, 证明弹窗不曾显示，
      if (loadingDialog == null) {
        loadingDialog = new LoadingDialog(this);
        PopManager.show(this, loadingDialog);
        // 延迟后关闭加载弹窗，再显示卡片弹窗
        countDownView.postDelayed(new RefreshCardTask(this), 1500);
        return;
      }
      if (cardDialog == null) {
        cardDialog = new RedPacketRainResultDialog(this, score);
      }
      cardDialog.setOnShowListener(new DialogInterface.OnShowListener() {
        @Override public void onShow(DialogInterface dialog) {
          StringJsonBuilder builder = StringJsonBuilder.create();
          builder.put("type", "red_enveloped_rain");
          EventTracker.reportShowWithExtras("unkown", "card_window", builder.getParams());
        }
      });
      cardDialog.setListener(new BaseCardDialog.OnCardActionListener() {
        @Override public void onClose(BaseCardDialog dialog) {
          dialog.dismiss();
          finish();
        }

        @Override public void onBgClick(BaseCardDialog dialog) {

        }

        @Override public void onConfirm(BaseCardDialog dialog) {
          // A second tap within 2000 ms is ignored, so one confirm doesn't start two reward
          // videos.
          if (ClickUtil.isFastDoubleClick(-1, 2000L)) {
            return;
          }
          EventTracker.reportClickEvent("unkown", "card_click_btn", StringJsonBuilder.create().put("context", "red_enveloped_rain").getParams());
          loadRewardVideo();
        }

        @Override public void onShow(BaseCardDialog dialog) {

        }
      });
      PopManager.show(this, cardDialog);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  final void retryCardDialog() {
    try {
      if (!isFinishing() && !isDestroyed()) {
        loadingDialog.dismiss();
        showCardDialog();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void loadRewardVideo() {
    AdLoader.showRewardVideo(model.getAdSlot(), null, new IAdRewardVideoAllCallBack() {
      // Set when the video completes and read on close, so the score is claimed only for a video
      // played to completion. It is reset so a further close makes no second claim.
      private boolean rewardEarned;

      @Override public void onAdLoadStart() {

      }

      @Override public void onAdLoadSuccess(GCAdObject adObject) {
        if (adObject != null) {
          adObject.showRewardVideo(RedPacketRainActivity.this);
        }

        // Runs whether or not an ad object was returned.
        ServiceLocator.get(CoinService.class).stop();
      }

      @Override public void onAdLoadFailure(String errorMsg) {
        QkToast.show(RedPacketRainActivity.this, "网络开小差咯～请稍后重试");
      }

      @Override public void onAdShow() {

      }

      @Override public void onSkippedVideo() {

      }

      @Override public void onAdClick() {

      }

      @Override public void onReward() {

      }

      @Override public void onAdComplete() {
        if (cardDialog != null) {
          cardDialog.dismiss();
        }
        rewardEarned = true;
      }

      @Override public void onAdError(String adError) {

      }

      @Override public void onAdClose() {
        if (rewardEarned) {
          if (presenter != null) {
            presenter.requestReward(score);
          }
          rewardEarned = false;
        }
      }
    });
  }

  /**
   * The popup gets the patch ad slot and image from the model, and as its position the larger of
   * score and the config minimum. Closing it ends the activity.
   */
  private void showRewardPopup() {
    if (rewardPopup == null) {
      rewardPopup = new EncourageAdDialog(this);
    }
    AdParams.AdParamsBuilder builder = new AdParams.AdParamsBuilder()
        .setExtra(model.getDefaultPatchAdSlot())
        .setReportUrl(model.getDefaultPatchAdImage())
        .setCoverUrl(model.getPatchAdSlot())
        .setPosition(score > model.getRainConfig().getMinCoin() ? score : model.getRainConfig().getMinCoin());
    rewardPopup.setAdInfo(builder.build());
    rewardPopup.setOnCloseListener(new DialogConstraintImp.OnCloseListener() {
      @Override public void onClose(Activity from, DialogConstraintImp d) {
        finish();
      }
    });
    PopManager.show(this, rewardPopup);
  }

  /**
   * Leaving while the pre-roll countdown runs closes the page. Otherwise, with rain time left, the
   * timer is paused and the flag is set so onResume can resume it.
   */
  @Override protected void onPause() {
    super.onPause();
    if (countDownView.isSequenceRunning()) {
      finish();
    } else if (countdownSeconds > 0) {
      if (countDownTimer != null) {
        countDownTimer.pause();
      }
      timerPaused = true;
    }
  }

  @Override protected void onResume() {
    super.onResume();
    if (timerPaused) {
      timerPaused = false;
      if (countDownTimer != null) {
        countDownTimer.resume();
      }
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    if(rainView != null){
      rainView.release();
    }
    if (cardDialog != null && cardDialog.isShowing()) {
      cardDialog.dismiss();
    }
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
    if (rewardPopup != null && rewardPopup.isShowing()) {
      rewardPopup.dismiss();
    }
  }

  @Override public int getLayoutView() {
    return R.layout.activity_red_packet_rain;
  }

  @Override public void showLoadingView() {

  }

  @Override public void showEmptyView(String errMsg) {

  }

  @Override public void showNormalView() {

  }

  @Override public void showExceptionView(String errorMsg) {

  }

  @Override public Activity getHostActivity() {
    return this;
  }

  /**
   * Called by the rain view on each hit; values add up, e.g. hits of 5 and 8 make 13.
   */
  @Override public void onHitTheTarget(int score) {
    this.score += score;
  }

  /**
   * A null model or missing rain config counts as a failed request. Otherwise the round length is
   * stored. A positive next-rain countdown runs the countdown view with that value, and zero or
   * less calls show. The view's finish listener leads to startCountDown.
   */
  @Override public void updateRedPacketInfo(RedPacketRainModel model) {
    if (model == null || model.getRainConfig() == null) {
      onInfoFail();
      return;
    }
    this.model = model;
    dropDistance = 400;
    countdownSeconds = this.model.getRainConfig().getDuration();

    if (this.model.getNextRainCountDown() > 0) {
      countDownView.startCountDown(this.model.getNextRainCountDown());
    } else {
      countDownView.show();
    }
  }

  @Override public void rewardSuccess() {
    if (isFinishing() || isDestroyed()) {
      return;
    }
    showRewardPopup();
  }

  @Override public void onInfoFail() {
    QkToast.show(this, "网络出错，请退出页面重试");
  }

  /**
   * A failed claim shows the result card again, and its confirm button starts the video again.
   */
  @Override public void onRewardFail() {
    showCardDialog();
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.iv_back) {
      finish();
    }
  }

  final void onCountDownFinished() {
    startCountDown();
  }
}
