/*
 * Shows the red packet rain lead-in in one of two modes. startCountDown builds a banner, a row of
 * digit boxes and a start button, and a CountDownTimer refreshes the digits until the button turns
 * selected; a click on the selected button then calls the finish listener and reset(). show()
 * instead plays a banner that shrinks in and rises, then animates the number icons one after
 * another, each animation's end starting the next, and calls the finish listener after the last.
 * reset(), also run on detach, stops the timer and any pending step and clears the view.
 */
package com.fenlano.bumblebee.video.redpakcetrain.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.util.TimeFormatter;
import com.fenlano.bumblebee.video.R;

public class RedPacketRainCountDownView extends FrameLayout implements View.OnClickListener {

  /**
   * Number images in index order; the sequence starts at the last index and counts down to 0.
   */
  @DrawableRes private int[] countNumberIcons;

  private CountDownTimer countDownTimer;

  private ImageView startImage;
  private ImageView countImage;

  private TextView minuteTens;
  private TextView minuteOnes;
  private TextView secondTens;
  private TextView secondOnes;
  private TextView centisecondTens;
  private TextView centisecondOnes;
  private TextView startButton;

  /**
   * durationMillis is the timer's total length; remainingMillis is what updateDigits formats, set
   * on each tick and forced to 0 at finish.
   */
  private long durationMillis;
  private long remainingMillis;

  /**
   * sequenceRunning is set by show() and cleared only after the last number's animation ends;
   * isSequenceRunning() exposes it.
   */
  private boolean sequenceRunning;
  private boolean timerRunning;

  /**
   * Index into countNumberIcons of the number now shown; with three icons it goes 2, 1, 0 and then
   * -1, which ends the sequence.
   */
  private int currentNumberIndex;

  // The banner or number animation of the running sequence and the task posted to start it; reset()
  // cancels both.
  private AnimatorSet sequenceAnimator;
  private Runnable sequenceTask;

  public RedPacketRainCountDownView(@NonNull Context context) {
    this(context, null);
  }

  public RedPacketRainCountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RedPacketRainCountDownView(
      @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Prepares the children for show(): it drops any layout left from a countdown, resets the index
   * to the last icon and creates both images hidden and centred, at 280x113 dp and 100x100 dp.
   * Neither image is added here; show() and showNextNumber() add them when they are needed.
   */
  private void initImages() {
    MethodBeat.i(1923);
    if (getChildCount() > 0) {
      removeAllViews();
    }
    countNumberIcons =
        new int[] {
          R.mipmap.ic_red_packet_rain_count_down_num_1,
          R.mipmap.ic_red_packet_rain_count_down_num_2,
          R.mipmap.ic_red_packet_rain_count_down_num_3
        };
    currentNumberIndex = countNumberIcons.length - 1;

    startImage = createImageView(280, 113, true);
    startImage.setBackgroundResource(R.mipmap.ic_red_packet_raint_prepare_start);

    countImage = createImageView(100, 100, true);
    countImage.setBackgroundResource(countNumberIcons[currentNumberIndex]);
    setVisibility(VISIBLE);
    MethodBeat.o(1923);
  }

  public void setFinishListener(OnFinishListener finishListener) {
    this.finishListener = finishListener;
  }

  /**
   * Replaces all children with a centred vertical stack for the timer mode: the banner, a row of
   * six digit boxes split by colons, and the start button. startTimer() calls this before it
   * starts a CountDownTimer, because the timer's callbacks write to the digit views and the button
   * made here.
   */
  private void buildPrepareLayout() {
    MethodBeat.i(1924);
    if (getChildCount() > 0) {
      removeAllViews();
    }

    // 1. 弹出红包
    LinearLayout linearLayout = new LinearLayout(getContext());
    LayoutParams layoutParams =
        new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER;
    linearLayout.setLayoutParams(layoutParams);
    linearLayout.setGravity(Gravity.CENTER);
    linearLayout.setOrientation(LinearLayout.VERTICAL);

    startImage = createImageView(280, 113, false);
    startImage.setBackgroundResource(R.mipmap.ic_red_packet_raint_prepare_start);
    // createImageView leaves the image GONE; in this layout it must show at once, with no
    // animation.
    startImage.setVisibility(VISIBLE);

    // 2. 倒计时
    LinearLayout timerLayout = new LinearLayout(getContext());
    LinearLayout.LayoutParams timerParams =
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    timerParams.topMargin = ScreenUtil.dp2px(46f);
    timerLayout.setLayoutParams(timerParams);
    timerLayout.setOrientation(LinearLayout.HORIZONTAL);
    timerLayout.setGravity(Gravity.CENTER);

    // The argument is a left margin in dp: the second digit of each pair sits 6 dp from the first,
    // and the pairs are separated by the dividers.
    minuteTens = createDigitView(0);
    minuteOnes = createDigitView(6);
    secondTens = createDigitView(0);
    secondOnes = createDigitView(6);
    centisecondTens = createDigitView(0);
    centisecondOnes = createDigitView(6);

    timerLayout.addView(minuteTens);
    timerLayout.addView(minuteOnes);
    timerLayout.addView(getDivider());
    timerLayout.addView(secondTens);
    timerLayout.addView(secondOnes);
    timerLayout.addView(getDivider());
    timerLayout.addView(centisecondTens);
    timerLayout.addView(centisecondOnes);

    // 3. 开始红包雨按钮
    startButton = new TextView(getContext());
    LinearLayout.LayoutParams linearParamsLp =
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    linearParamsLp.topMargin = ScreenUtil.dp2px(46f);
    linearParamsLp.leftMargin = ScreenUtil.dp2px(52f);
    linearParamsLp.rightMargin = ScreenUtil.dp2px(52f);
    startButton.setLayoutParams(linearParamsLp);
    startButton.setPadding(0, ScreenUtil.dp2px(11f), 0, ScreenUtil.dp2px(11f));
    startButton.setTextSize(20);
    // Unselected means the countdown has not finished; onClick ignores the button until onFinish
    // selects it.
    startButton.setSelected(false);
    startButton.setGravity(Gravity.CENTER);
    startButton.setText("等待开始");
    startButton.setTypeface(Typeface.DEFAULT_BOLD);
    startButton.setTextColor(
        ColorStateList.valueOf(getResources().getColor(R.color.color_red_packet_cool_count_down_text)));
    startButton.setBackground(
        getContext().getResources().getDrawable(R.drawable.bg_button_cool_count_down));
    // setLetterSpacing only exists from API 21.
    if (Build.VERSION.SDK_INT >= 21) {
      startButton.setLetterSpacing(.3F);
    }
    startButton.setOnClickListener(this);

    linearLayout.addView(startImage);
    linearLayout.addView(timerLayout);
    linearLayout.addView(startButton);

    addView(linearLayout);

    setVisibility(View.VISIBLE);
    MethodBeat.o(1924);
  }

  /**
   * Builds one digit box; a positive marginAim becomes a left margin in dp, while 0 leaves no
   * margin.
   */
  private TextView createDigitView(int marginAim) {
    MethodBeat.i(1925);
    TextView digitTextView = new TextView(getContext());
    digitTextView.setTextColor(Color.parseColor("#551263"));
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    if (marginAim > 0) {
      layoutParams.leftMargin = ScreenUtil.dp2px(marginAim);
    }
    digitTextView.setGravity(Gravity.CENTER);
    digitTextView.setLayoutParams(layoutParams);
    digitTextView.setTextSize(22);
    digitTextView.setPadding(ScreenUtil.dp2px(6f), ScreenUtil.dp2px(10f), ScreenUtil.dp2px(6f), ScreenUtil.dp2px(10f));
    digitTextView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_coner_purple));
    MethodBeat.o(1925);
    return digitTextView;
  }

  /**
   * Builds a colon with the same text size and padding as the digit boxes, so the row lines up.
   */
  private TextView getDivider() {
    MethodBeat.i(1926);
    TextView divider = new TextView(getContext());
    divider.setTextColor(Color.parseColor("#E2A5EE"));
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    divider.setGravity(Gravity.CENTER);
    divider.setLayoutParams(layoutParams);
    divider.setTextSize(22);
    divider.setText(":");
    divider.setPadding(ScreenUtil.dp2px(6f), ScreenUtil.dp2px(10f), ScreenUtil.dp2px(6f), ScreenUtil.dp2px(10f));
    MethodBeat.o(1926);
    return divider;
  }

  /**
   * Width and height are both given in dp.
   */
  private ImageView createImageView(int width, int height, boolean center) {
    // Images start GONE so the animation listeners decide when they appear. center adds centre
    // gravity, which matters when the image is a direct child of this FrameLayout.
    MethodBeat.i(1927);
    ImageView imageView = new ImageView(getContext());
    int realWidth = ScreenUtil.dp2px(width);
    int realHeight = ScreenUtil.dp2px(height);
    LayoutParams layoutParams = new LayoutParams(realWidth, realHeight);
    if (center) {
      layoutParams.gravity = Gravity.CENTER;
    }
    imageView.setLayoutParams(layoutParams);
    imageView.setVisibility(View.GONE);
    MethodBeat.o(1927);
    return imageView;
  }

  /**
   * Starts the timer mode for the given number of seconds; 60 gives durationMillis 60000, which
   * becomes the CountDownTimer's total length.
   */
  public void startCountDown(int seconds) {
    MethodBeat.i(1928);
    durationMillis = seconds * 1000;
    remainingMillis = durationMillis;

    // 开始倒计时
    startTimer();
    MethodBeat.o(1928);
  }

  private void startTimer() {
    MethodBeat.i(1929);
    timerRunning = true;
    buildPrepareLayout();

    // Cancels a timer left from an earlier call, so only one timer keeps writing to the digits.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    countDownTimer =
        new CountDownTimer(durationMillis, DateUtils.SECOND_IN_MILLIS) {

          @Override
          public void onTick(long millisUntilFinished) {
            MethodBeat.i(1917);
            remainingMillis = millisUntilFinished;
            // 更新倒计时时间
            updateDigits();
            MethodBeat.o(1917);
          }

          @Override
          public void onFinish() {
            MethodBeat.i(1918);
            // The last tick may not land on zero, so finish forces 0. It also selects the button,
            // and that selection is what lets onClick act.
            remainingMillis = 0L;
            startButton.setText("开始抢红包");
            startButton.setSelected(true);
            // 更新倒计时时间
            updateDigits();
            MethodBeat.o(1918);
          }
        };
    countDownTimer.start();
    MethodBeat.o(1929);
  }

  private void updateDigits() {
    MethodBeat.i(1930);
    // 计算 剩余时分秒
    String format = TimeFormatter.format(remainingMillis);
    if (!TextUtils.isEmpty(format)) {
      minuteTens.setText(String.valueOf(format.charAt(0)));
      minuteOnes.setText(String.valueOf(format.charAt(1)));

      secondTens.setText(String.valueOf(format.charAt(3)));
      secondOnes.setText(String.valueOf(format.charAt(4)));

      centisecondTens.setText(String.valueOf(format.charAt(6)));
      centisecondOnes.setText(String.valueOf(format.charAt(7)));
    }
    MethodBeat.o(1930);
  }

  /**
   * Starts the animated mode: after initImages the banner is added, and a posted task runs
   * playStartAnimation 1000 ms later. The animator set is stored before posting, so reset() can
   * cancel it even if the task has not run yet.
   */
  public void show() {
    MethodBeat.i(1931);
    sequenceRunning = true;

    // 1. 初始化界面
    initImages();

    AnimatorSet animatorSet = new AnimatorSet();
    sequenceAnimator = animatorSet;

    addView(startImage);
    startImage.setVisibility(View.GONE);
    sequenceTask = new PlayStartAnimationTask(this, animatorSet);
    startImage.postDelayed(sequenceTask, 1000);
    MethodBeat.o(1931);
  }

  /**
   * The banner grows from 4x down to normal size in 300 ms. Over the next 700 ms it holds still
   * (the repeated 0 keyframe) and then rises 130 dp. When the set ends, the number countdown
   * starts.
   */
  final void playStartAnimation(AnimatorSet animatorSet) {
    MethodBeat.i(1937);
    // 1、缩放
    ObjectAnimator scaleX = ObjectAnimator.ofFloat(startImage, "scaleX", 4, 1f);
    scaleX.setDuration(300);
    scaleX.setInterpolator(new OvershootInterpolator());

    ObjectAnimator scaleY = ObjectAnimator.ofFloat(startImage, "scaleY", 4, 1f);
    scaleY.setDuration(300);
    scaleY.setInterpolator(new OvershootInterpolator());

    // 2、竖直向上移动
    ObjectAnimator translationUp =
        ObjectAnimator.ofFloat(
            startImage, "translationY", 0, 0, -ScreenUtil.dp2px(130f));
    translationUp.setInterpolator(new DecelerateInterpolator());
    translationUp.setDuration(700);

    // 按次序执行
    animatorSet.play(scaleX).with(scaleY).before(translationUp);
    animatorSet.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            MethodBeat.i(1919);
            super.onAnimationEnd(animation);
            showNextNumber();
            MethodBeat.o(1919);
          }

          @Override
          public void onAnimationStart(Animator animation) {
            MethodBeat.i(1920);
            super.onAnimationStart(animation);
            // The image stays GONE until the set starts, so it never shows at its resting size
            // before the scale-in.
            startImage.setVisibility(View.VISIBLE);
            MethodBeat.o(1920);
          }
        });
    animatorSet.start();
    MethodBeat.o(1937);
  }

  /**
   * Shows the number at currentNumberIndex with a fresh animator set. The set is stored so reset()
   * can cancel it, and then the task that plays it is posted.
   */
  private void showNextNumber() {
    MethodBeat.i(1932);
    AnimatorSet numberAnimator = new AnimatorSet();
    sequenceAnimator = numberAnimator;
    countImage.setVisibility(View.GONE);
    // addView throws if the view already has a parent, and from the second number on countImage is
    // still a child. Removing it first (a no-op the first time) also puts it last, so it draws on
    // top.
    removeView(countImage);
    addView(countImage);
    sequenceTask = new PlayNumberAnimationTask(this, numberAnimator);
    countImage.post(sequenceTask);
    MethodBeat.o(1932);
  }

  /**
   * Each number pops from 0 to full size in 300 ms, then stays opaque for part of the next 700 ms
   * before it fades out.
   */
  final void playNumberAnimation(AnimatorSet animatorSet) {
    MethodBeat.i(1936);
    ObjectAnimator scaleX = ObjectAnimator.ofFloat(countImage, "scaleX", 0f, 1f);
    scaleX.setDuration(300);
    scaleX.setInterpolator(new OvershootInterpolator());

    ObjectAnimator scaleY = ObjectAnimator.ofFloat(countImage, "scaleY", 0f, 1f);
    scaleY.setDuration(300);
    scaleY.setInterpolator(new OvershootInterpolator());

    ObjectAnimator scaleOut = ObjectAnimator.ofFloat(countImage, "alpha", 1f, 1f, 0f);
    scaleOut.setInterpolator(new DecelerateInterpolator());
    scaleOut.setDuration(700);

    // 按次序执行
    animatorSet.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationStart(Animator animation) {
            MethodBeat.i(1921);
            super.onAnimationStart(animation);
            countImage.setVisibility(View.VISIBLE);
            // The previous number's fade left alpha at 0, so it is restored before the next number
            // shows.
            countImage.setAlpha(1f);
            MethodBeat.o(1921);
          }

          @Override
          public void onAnimationEnd(Animator animation) {
            MethodBeat.i(1922);
            super.onAnimationEnd(animation);
            // Example with three icons: when index 2 ends, the index becomes 1 and the next number
            // plays; when index 0 ends, it becomes -1, the view resets and the listener fires.
            currentNumberIndex--;

            if (currentNumberIndex < 0) {
              // Reset runs before the listener is called, so the view is already cleared and
              // hidden when the caller reacts.
              reset();
              sequenceRunning = false;
              if (null != finishListener) {
                finishListener.onFinish();
              }
              MethodBeat.o(1922);
            } else {
              // The background is swapped to the next icon before the image is re-added and
              // animated.
              countImage.setBackground(
                  getResources().getDrawable(countNumberIcons[currentNumberIndex]));
              showNextNumber();
              MethodBeat.o(1922);
            }
          }
        });
    animatorSet.play(scaleX).with(scaleY).before(scaleOut);
    animatorSet.start();
    MethodBeat.o(1936);
  }

  @Override
  protected void onDetachedFromWindow() {
    MethodBeat.i(1933);
    super.onDetachedFromWindow();
    // Stops the timer and any pending step when the view leaves the window, so no callback goes on
    // to touch the removed views.
    reset();
    MethodBeat.o(1933);
  }

  /**
   * Cancels the timer and the sequence's pending task and animation, removes every child and hides
   * the view. It is safe to call before any views exist because of the null checks.
   */
  public void reset() {
    MethodBeat.i(1934);
    if (startImage != null) {
      startImage.clearAnimation();
    }
    if (countImage != null) {
      countImage.clearAnimation();
    }
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    // Removed through this view: its children are already detached when onDetachedFromWindow runs.
    removeCallbacks(sequenceTask);
    if (sequenceAnimator != null) {
      // Listeners first, so the cancel does not run onAnimationEnd and go on with the sequence.
      sequenceAnimator.removeAllListeners();
      sequenceAnimator.cancel();
    }
    removeAllViews();
    setVisibility(GONE);
    MethodBeat.o(1934);
  }

  public boolean isSequenceRunning() {
    return sequenceRunning;
  }

  private OnFinishListener finishListener;

  @Override
  public void onClick(View v) {
    MethodBeat.i(1935);
    // Acts only when the timer has finished (the button is selected) and a listener exists; the
    // listener is told before reset() clears and hides the view.
    if (v == startButton && startButton.isSelected() && finishListener != null) {
      timerRunning = false;
      finishListener.onFinish();
      reset();
    }
    MethodBeat.o(1935);
  }

  public interface OnFinishListener {
    void onFinish();
  }
}
