/*
 * Floating timer that draws countdown progress on a BumblebeeGradientProgress and forwards touch
 * events to a RewardCallback. startCountdown builds or resets a CountDownTimer2 that ticks every
 * 50 ms and sets progress to elapsed time over totalDuration. startCountdownTimer then runs it,
 * and onFinish clears the state and reports onCountdownEnd. showReward places a TimerRewardView in
 * the parent above the timer and plays a coin animation, and hideReward then calls onTimerShow and
 * onTimerRefresh. FloatingTouchListener handles dragging: most of its events map to onTimerClick,
 * and a tap maps to onTimerRefresh.
 */
package com.fenlano.bumblebee.video.timer.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.fenlano.bumblebee.common.util.SharedPrefs;
import com.fenlano.bumblebee.common.widgets.BumblebeeGradientProgress;
import com.fenlano.bumblebee.video.R;
import com.fenlano.bumblebee.video.timer.manager.RewardCallback;
import com.fenlano.bumblebee.video.timer.CountDownTimer2;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 通用计时器控件
 * 支持可拖动、点击、倒计时动画
 */
public class TimerView extends FrameLayout {

  /**
   * Created by the first startCountdown and reused through reset afterwards; release cancels and
   * nulls it, so the next startCountdown builds a new one.
   */
  private CountDownTimer2 countdownTimer;
  /**
   * Full length in ms; progress is measured against it even when the timer runs a shorter
   * remainder. It is zero before startCountdown and after a finish.
   */
  private int totalDuration; // 精确的总时长
  // 组件
  BumblebeeGradientProgress loadingProgress;
  ImageView redBgIcon;
  private ImageView coinIcon;
  private TimerRewardView rewardView;
  TextView tvTaskStatus;

  // 触摸处理
  private FloatingTouchListener touchListener;
  // 回调
  private RewardCallback callback;
  // 状态

  private AtomicLong progressTime = new AtomicLong();
  // 倒计时配置
  private int tickStep = 50; // ms per tick

  public TimerView(Context context) {
    this(context, null);
  }

  public TimerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TimerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  /**
   * Returns this for chaining; each event reads callback when it fires, so replacing it affects
   * only later events.
   */
  public TimerView setCallback(RewardCallback callback) {
    this.callback = callback;
    return this;
  }

  private void initViews() {
    // 设置控件大小和padding
    int padding = ScreenUtil.dp2px(2f);
    // With clipToPadding off, content may draw into the 2 dp padding.
    setPadding(padding, padding, padding, padding);
    setClipToPadding(false);

    // 加载布局
    View rootView = LayoutInflater.from(getContext()).inflate(R.layout.munity_view_timer, this);

    // 获取组件引用
    loadingProgress = rootView.findViewById(R.id.image_loading);
    redBgIcon = rootView.findViewById(R.id.image_red_bg_icon);
    coinIcon = rootView.findViewById(R.id.iv_coin);
    tvTaskStatus = rootView.findViewById(R.id.tv_task_status);

    // 初始化触摸监听
    initTouchListener();

    // 初始化颜色
    initProgressColors();
    // 初始化奖励View
    rewardView = new TimerRewardView(getContext());
  }

  /**
   * 初始化进度条颜色
   */
  private void initProgressColors() {
    int colorHighlight = Color.parseColor("#FF6713");
    int color10 = Color.parseColor("#FFB013");
    // Three gradient stops at 0.65, 0.75 and 0.78, with the highlight colour in the middle.
    loadingProgress.setGradientColors(new int[]{color10, colorHighlight, color10}, new float[]{0.65f, 0.75f, 0.78f});
    loadingProgress.setColorNeedRotate(true);
  }

  /**
   * 初始化触摸事件监听
   */
  private void initTouchListener() {
    touchListener = new FloatingTouchListener(getContext());
    setOnTouchListener(touchListener);

    // Down, move, up and the delayed move-end all map to onTimerClick; only a debounced tap maps
    // to onTimerRefresh.
    touchListener.setListener(new com.norvarel.feed.video.timer.view.TouchCallback() {
      @Override
      public void onTouchDown() {
        if (callback != null) {
          callback.onTimerClick();
        }
      }

      @Override
      public void onMove() {
        if (callback != null) {
          callback.onTimerClick();
        }
      }

      @Override
      public void onClick() {
        notifyCallbackDismissed();
      }

      @Override
      public void onTouchUp() {
        if (callback != null) {
          callback.onTimerClick();
        }
      }

      @Override
      public void onMoveEnd() {
        // Posted 30 ms later on this view's queue; callback is read when the task runs, so a
        // release in between makes it a no-op.
        postDelayed(new Runnable() {
          @Override
          public void run() {
            if (callback != null) {
              callback.onTimerClick();
            }
          }
        }, 30);
      }
    });
  }

  /**
   * 开始倒计时
   */
  public void startCountdownTimer() {
    // Needs startCountdown first: with no timer, or with totalDuration zeroed by onFinish, this
    // does nothing.
    if (countdownTimer != null && totalDuration > 0) {
      countdownTimer.start();
    }
  }

  /**
   * 恢复控件
   */
  public void resume() {
    if (countdownTimer != null && loadingProgress != null) {
      countdownTimer.resume();
    }
  }

  /**
   * 是否已暂停
   */
  public boolean isPaused() {
    return countdownTimer != null && countdownTimer.isPaused();
  }

  public boolean isFinished() {
    return countdownTimer != null && countdownTimer.isFinished();
  }

  /**
   * 暂停控件
   */
  public void pause() {
    if (countdownTimer != null) {
      countdownTimer.pause();
    }
  }

  /**
   * 释放资源
   */
  public void release() {
    // Touch handling is detached first so no further callbacks are raised, then the timer is
    // cancelled.
    if (touchListener != null) {
      touchListener.setListener(null);
      clearAnimation();
      setOnTouchListener(null);
    }

    if (countdownTimer != null) {
      countdownTimer.cancel();
      countdownTimer = null;
    }

    if (callback != null) {
      callback = null;
    }

    if (progressTime != null) {
      progressTime.set(0);
    }

    loadingProgress.clearAnimation();
    rewardView.clearAnimation();
    coinIcon.clearAnimation();
  }

  /**
   * 更新进度
   */
  public void updateProgress(long progressTime) {
    // Non-positive values are ignored, as is any call while totalDuration is 0, before
    // startCountdown or after a finish.
    if (progressTime > 0 && totalDuration > 0) {
      // 计算进度百分比并更新进度条
      setLoadingProgress(progressTime);

      // 更新进度时间状态
      this.progressTime.set(progressTime);
    }
  }

  /**
   * 获取当前进度时间
   */
  public long getCurrentProgressTime() {
    // 如果倒计时暂停了，可以从CountDownTimer中获取最后剩余时间来计算进度
    if (countdownTimer != null && countdownTimer.isPaused() && totalDuration > 0) {
      // While paused, the timer's last remaining time is used: with totalDuration 30000 and 18000
      // left this returns 12000.
      long lastRemaining = countdownTimer.getLastMillisRemaining();
      if (lastRemaining > 0) {
        // 返回已经过去的时间（ms），而不是剩余时间
        return totalDuration - lastRemaining;
      }
    }
    // 直接返回AtomicLong中保存的已经过去的时间
    return progressTime.get();
  }


  /**
   * The reward view is measured and placed in the parent before it becomes visible; with a parent
   * that is not a FrameLayout, positioning is skipped.
   */
  public void showReward(int coins) {
    rewardView.setRewardCoins(coins);
    positionRewardView();
    rewardView.setVisibility(VISIBLE);
    // The cast picks the overload taking an Animator.AnimatorListener rather than
    // View.startAnimation(Animation).
    rewardView.startAnimation((android.animation.Animator.AnimatorListener) null);
    playCoinAnimation();
  }

  /**
   * 播放金币动画
   */
  private void playCoinAnimation() {

    // The coin grows from 0.36 to full scale in 500 ms with overshoot, waits 3000 ms, then shrinks
    // over 500 ms while hopping 10 dp up and back, about 4 s in all.
    AnimatorSet animatorSet = new AnimatorSet();
    ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(coinIcon, "scaleX", 0.36f, 1f);
    ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(coinIcon, "scaleY", 0.36f, 1f);
    animatorSet.setInterpolator(new OvershootInterpolator());
    animatorSet.setDuration(500);
    animatorSet.playTogether(objectAnimatorScaleX, objectAnimatorScaleY);

    AnimatorSet animatorSetOut = new AnimatorSet();
    ObjectAnimator objectAnimatorScaleOutX = ObjectAnimator.ofFloat(coinIcon, "scaleX", 1f, 0.36f);
    ObjectAnimator objectAnimatorScaleOutY = ObjectAnimator.ofFloat(coinIcon, "scaleY", 1f, 0.36f);
    ObjectAnimator objectAnimatorScaleOutZ = ObjectAnimator.ofFloat(coinIcon, "translationY", 0f, -ScreenUtil.dp2px(10f), 0f);
    objectAnimatorScaleOutX.setInterpolator(new DecelerateInterpolator());
    objectAnimatorScaleOutY.setInterpolator(new DecelerateInterpolator());
    objectAnimatorScaleOutZ.setInterpolator(new LinearInterpolator());
    animatorSetOut.playTogether(objectAnimatorScaleOutX, objectAnimatorScaleOutY, objectAnimatorScaleOutZ);
    animatorSetOut.setDuration(500);
    animatorSetOut.setStartDelay(3000);

    AnimatorSet finalSet = new AnimatorSet();
    finalSet.playSequentially(animatorSet, animatorSetOut);
    finalSet.start();
    // End and cancel both call hideReward, so cancelling the set still hides the reward and
    // notifies the callback.
    finalSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        hideReward();
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        hideReward();
      }
    });
  }

  /**
   * 调整奖励View位置到计时器中心上方
   */
  private void positionRewardView() {
    // Only a FrameLayout parent is handled, since the reward view is placed there by absolute X
    // and Y.
    ViewGroup parent = (ViewGroup) getParent();
    if (parent == null || !(parent instanceof FrameLayout)) {
      return;
    }

    // UNSPECIFIED specs give the reward view its natural size before it has been laid out.
    rewardView.measure(
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    );
    int rewardWidth = rewardView.getMeasuredWidth();
    int rewardHeight = rewardView.getMeasuredHeight();

    // Centre of the red icon in the parent's coordinates: the timer's left and top plus the icon's
    // offset inside it.
    int timerCenterX = getLeft() + redBgIcon.getLeft() + redBgIcon.getMeasuredWidth() / 2;
    int timerCenterY = getTop() + redBgIcon.getTop() + redBgIcon.getMeasuredHeight() / 2;

    // The view is removed, then re-added just after this timer in child order, so it draws above
    // the timer and is never added twice.
    parent.removeView(rewardView);
    LayoutParams params = new LayoutParams(rewardView.getMeasuredWidth(), rewardView.getMeasuredHeight());
    rewardView.setLayoutParams(params);
    parent.addView(rewardView, parent.indexOfChild(this) + 1);

    // The reward is centred horizontally and its bottom edge sits on the icon centre: a centre of
    // (500, 500) and a 200 by 80 view give X 400 and Y 420.
    int left = timerCenterX - rewardWidth / 2;
    int top = timerCenterY - rewardHeight;
    int right = timerCenterX + rewardWidth / 2;
    int bottom = timerCenterY + rewardHeight / 2;

    rewardView.setX(left);
    rewardView.setY(top);
  }

  /**
   * 启动倒计时
   *
   * @param totalDurationSeconds 总时长（秒）
   */
  public void startCountdown(int totalDurationSeconds) {
    // The remaining run is the full length minus the saved position, or else minus the current
    // progress. For 30 s with 12000 saved, the timer runs 18000 ms while totalDuration stays
    // 30000, so progress starts at 0.4.
    long lastTime = totalDurationSeconds * 1000;
    long position = SharedPrefs.getInstance().getLong("community_timer_last_position", 0);
    if (position > 0) {
      lastTime = lastTime - position;
    } else if (getCurrentProgressTime() > 0) {
      lastTime = lastTime - getCurrentProgressTime();
    }

    this.totalDuration = totalDurationSeconds * 1000; // 使用ms为单位，更精确

    // A second call resets the existing timer to the new remainder instead of building another;
    // its callbacks read totalDuration as it stands at each tick.
    if (countdownTimer == null) {
      countdownTimer = new CountDownTimer2(lastTime, tickStep) {
        @Override
        public void onTick(long millisUntilFinished) {
          // 每tick更新进度
          progressTime.addAndGet(tickStep);

          // 使用精确的ms单位计算进度
          long progressMs = totalDuration - millisUntilFinished;
          // The bar is driven by millisUntilFinished measured against the full length, so it
          // includes any saved offset; the tick counter above is not used here.
          setLoadingProgress(progressMs);
        }

        @Override
        public void onFinish() {
          progressTime.set(0);
          // Zeroing this makes updateProgress and startCountdownTimer no-ops until startCountdown
          // runs again.
          totalDuration = 0;
          // The bar is animated back to empty before the callback hears of the end.
          loadingProgress.setProgressWithAnim(0);

          if (callback != null) {
            callback.onCountdownEnd();
          }
        }
      };
    } else {
      countdownTimer.reset(lastTime);
    }
  }

  /**
   * 设置加载进度
   *
   * @param elapsedMs 已经过去的时间（ms）
   */
  public void setLoadingProgress(long elapsedMs) {
    // 更新进度条
    float progress = (float) (elapsedMs) / totalDuration;

    // Progress is elapsed over total: 15000 of 30000 gives 0.5.
    if (loadingProgress != null) {
      loadingProgress.setProgressWithAnim(progress);
    }
  }

  /**
   * 获取进度条背景View
   *
   * @return 进度条View
   */
  public View getBackgroundView() {
    return loadingProgress;
  }


  public TextView getTvTaskStatusView() {
    return tvTaskStatus;
  }

  private void notifyCallbackDismissed() {
    if (callback != null) {
      callback.onTimerRefresh();
    }
  }

  /**
   * Runs when the coin animation ends or is cancelled; the red icon is restored before the
   * callbacks fire.
   */
  private void hideReward() {
    rewardView.setVisibility(GONE);
    redBgIcon.setVisibility(VISIBLE);
    if (callback != null) {
      callback.onTimerShow();
    }
    // The next lap goes on by itself once the reward is hidden.
    notifyCallbackDismissed();
  }
}
