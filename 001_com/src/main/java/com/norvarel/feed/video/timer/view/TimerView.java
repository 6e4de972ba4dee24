/*
 * Floating countdown widget that draws round progress with a Lottie animation and sends control
 * signals to a TimerController. Construction inflates the layout, starts asynchronous loads of two
 * Lottie compositions that arrive through the composition listeners, and installs a
 * FloatDragListener whose touch callbacks stop the controller and whose click calls its reset.
 * startCountdown must run before startTimer, pauseTimer or resumeTimer do anything, since it
 * creates the CountdownTimer. Ticks advance progressTime and the loading animation, and finishing
 * clears the round and calls the controller's start. showCompleteAnimation plays the reward
 * sequence, and release drops the timer, the callback and the animations.
 */
package com.norvarel.feed.video.timer.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.timer.CountdownTimer;
import com.norvarel.feed.video.timer.control.TimerController;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.concurrent.atomic.AtomicLong;

public class TimerView extends FrameLayout {
    /**
     * Remote Lottie sources: the first feeds loadingView and the second feeds completeView.
     */
    private final String progressJsonUrl = "https://cdn.example/feed/app/2020/timer_jindu.json";
    private final String redBagJsonUrl = "https://cdn.example/feed/app/2020/timer_redbag.json";
    LottieAnimationView loadingView;
    LottieAnimationView completeView;
    LottieAnimationView goldEggView;
    ImageView bgView;
    ImageView redBagIcon;
    TextView coinNumView;
    TextView taskStatusView;
    private FloatDragListener touchListener;
    private CountdownTimer countdownTimer;
    private TimerController callback;
    /**
     * Elapsed milliseconds of the current round, advanced by ticks or set by updateProgressTime;
     * getCurrentProgressTime reads it when the timer is not paused.
     */
    private AtomicLong progressTime = new AtomicLong();
    /**
     * Passed to CountdownTimer as its second argument and added to progressTime on every tick.
     */
    private int progressStep = 50;
    /**
     * Full round length in milliseconds; 0 means no countdown is set, and startTimer,
     * updateProgressTime and getCurrentProgressTime check it before use.
     */
    private int totalTime;

    public TimerView(Context context) {
        this(context, null);
    }

    public TimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(4669);
        initViews();
        MethodBeat.o(4669);
    }

    public TimerView setCallback(TimerController callback) {
        this.callback = callback;
        return this;
    }

    private void initViews() {
        MethodBeat.i(4670);
        // Inflates into this view itself, so the children below are looked up inside this
        // FrameLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.feed_view_timer, this);
        loadingView = view.findViewById(R.id.image_loading);
        completeView = view.findViewById(R.id.image_complete);
        goldEggView = view.findViewById(R.id.image_gold_egg);
        bgView = view.findViewById(R.id.image_bg);
        redBagIcon = view.findViewById(R.id.image_red_bg_icon);
        coinNumView = view.findViewById(R.id.tv_gain_coin_num);
        taskStatusView = view.findViewById(R.id.tv_task_status);
        initTouchListener();
        // Both loads are asynchronous. Until a result arrives the two Lottie views have no
        // composition, and the setters ignore a null result.
        LottieCompositionFactory.fromUrl(FeedConfig.getApplication(), progressJsonUrl)
                .addListener(new LoadingCompositionListener(this));
        LottieCompositionFactory.fromUrl(FeedConfig.getApplication(), redBagJsonUrl)
                .addListener(new CompleteCompositionListener(this));
        MethodBeat.o(4670);
    }

    final void setLoadingComposition(LottieComposition composition) {
        MethodBeat.i(4688);
        if (composition != null) {
            loadingView.setComposition(composition);
        }
        MethodBeat.o(4688);
    }

    final void setCompleteComposition(LottieComposition composition) {
        MethodBeat.i(4687);
        if (composition != null) {
            completeView.setComposition(composition);
        }
        MethodBeat.o(4687);
    }

    private void initTouchListener() {
        MethodBeat.i(4671);
        touchListener = new FloatDragListener(getContext());
        setOnTouchListener(touchListener);
        // Each touch phase stops the controller, while a debounced click calls its reset instead.
        touchListener.setTouchCallback(new TouchCallback() {
            @Override
            public void onTouchDown() {
                MethodBeat.i(4657);
                if (callback != null) {
                    callback.stop();
                }
                MethodBeat.o(4657);
            }

            @Override
            public void onMove() {
                MethodBeat.i(4658);
                if (callback != null) {
                    callback.stop();
                }
                MethodBeat.o(4658);
            }

            @Override
            public void onClick() {
                MethodBeat.i(4659);
                notifyFinished();
                MethodBeat.o(4659);
            }

            @Override
            public void onTouchUp() {
                MethodBeat.i(4660);
                if (callback != null) {
                    callback.stop();
                }
                MethodBeat.o(4660);
            }

            @Override
            public void onMoveEnd() {
                MethodBeat.i(4661);
                // Stops the controller again 30 ms after the snap animation's end callback, which
                // runs after the position has been saved.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MethodBeat.i(4656);
                        if (callback != null) {
                            callback.stop();
                        }
                        MethodBeat.o(4656);
                    }
                }, 30);
                MethodBeat.o(4661);
            }
        });
        MethodBeat.o(4671);
    }

    public void startTimer() {
        MethodBeat.i(4672);
        // Does nothing before startCountdown, or after a round finishes, because onFinish sets
        // totalTime to 0.
        if (countdownTimer != null && totalTime > 0) {
            countdownTimer.start();
        }
        MethodBeat.o(4672);
    }

    /**
     * Calls countdownTimer.resume(), but only once the view is set up.
     */
    public void resumeTimer() {
        MethodBeat.i(4673);
        if (countdownTimer != null && loadingView != null) {
            countdownTimer.resume();
        }
        MethodBeat.o(4673);
    }

    /**
     * Reports countdownTimer.isPaused().
     */
    public boolean isTimerPaused() {
        MethodBeat.i(4674);
        boolean paused = countdownTimer != null && countdownTimer.isPaused();
        MethodBeat.o(4674);
        return paused;
    }

    /**
     * Reports countdownTimer.isFinished().
     */
    public boolean isTimerFinished() {
        MethodBeat.i(4675);
        boolean finished = countdownTimer != null && countdownTimer.isFinished();
        MethodBeat.o(4675);
        return finished;
    }

    public void pauseTimer() {
        MethodBeat.i(4676);
        if (countdownTimer != null) {
            countdownTimer.pause();
        }
        MethodBeat.o(4676);
    }

    /**
     * The timer is discarded, so startCountdown must run again before the view counts down; the
     * touch listener is detached, so drags no longer move it.
     */
    public void release() {
        MethodBeat.i(4677);
        if (touchListener != null) {
            touchListener.setTouchCallback(null);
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
        loadingView.cancelAnimation();
        completeView.cancelAnimation();
        goldEggView.cancelAnimation();
        MethodBeat.o(4677);
    }

    /**
     * 更新当前进度时间
     */
    public void updateProgressTime(long time) {
        MethodBeat.i(4678);
        // Non-positive times and an unset round are ignored; otherwise the animation and the
        // counter both jump to the given time.
        if (time > 0 && totalTime > 0) {
            setLoadingProgress(time);
            progressTime.set(time);
        }
        MethodBeat.o(4678);
    }

    /**
     * 获取时间
     */
    public long getCurrentProgressTime() {
        MethodBeat.i(4679);
        long progress;
        // While paused, elapsed time comes from the timer instead of the tick counter: totalTime
        // 30000 with 10000 remaining gives 20000, and with nothing remaining the counter is
        // returned.
        if (countdownTimer != null && countdownTimer.isPaused() && totalTime > 0) {
            long remaining = countdownTimer.getRemaining();
            if (remaining > 0) {
                progress = totalTime - remaining;
                MethodBeat.o(4679);
                return progress;
            } else {
                progress = progressTime.get();
                MethodBeat.o(4679);
                return progress;
            }
        } else {
            progress = progressTime.get();
            MethodBeat.o(4679);
            return progress;
        }
    }

    /**
     * show金币动画
     */
    public void showCompleteAnimation(final int coins, final boolean redBag) {
        MethodBeat.i(4680);
        completeView.setVisibility(VISIBLE);
        redBagIcon.setVisibility(GONE);
        // Listeners are replaced rather than added, so repeated calls do not stack handlers from
        // earlier rewards.
        completeView.removeAllAnimatorListeners();
        completeView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                MethodBeat.i(4664);
                // The coin count appears 2520 ms after the animation starts and is shown again
                // when it ends.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MethodBeat.i(4662);
                        Logger.debug("start completeView Animation");
                        showCoinGain(false, coins);
                        MethodBeat.o(4662);
                    }
                }, 2520);
                MethodBeat.o(4664);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                MethodBeat.i(4665);
                completeView.cancelAnimation();
                completeView.clearAnimation();
                showCoinGain(false, coins);
                // 3000 ms after the end, the reward view is swapped for the red bag icon and the
                // controller receives the redBag flag.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MethodBeat.i(4663);
                        Logger.debug("end completeView Animation");
                        showRedBagState(redBag);
                        MethodBeat.o(4663);
                    }
                }, 3000);
                MethodBeat.o(4665);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                MethodBeat.i(4666);
                // A cancelled animation skips the coin text and the delay and goes straight to the
                // red bag state.
                showRedBagState(redBag);
                MethodBeat.o(4666);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        Logger.debug("goto start completeView Animation");
        completeView.playAnimation();
        MethodBeat.o(4680);
    }

    public void startCountdown(int duration) {
        MethodBeat.i(4681);
        // Remaining time is the full round minus the progress saved in preferences, or, when none
        // is saved, minus this view's current progress. For example, duration 30 with 12000 saved
        // gives an 18000 ms countdown, while totalTime stays 30000.
        long timeMs = duration * 1000;
        long lastProgressTime = PreferenceUtil.getLong(FeedConfig.getApplication(), "feed_timer_last_position", 0L);
        if (lastProgressTime > 0) {
            timeMs = timeMs - lastProgressTime;
        } else {
            long cacheProgress = getCurrentProgressTime();
            if (cacheProgress > 0) {
                timeMs = timeMs - cacheProgress;
            }
        }
        totalTime = duration * 1000;
        // An existing timer is reset to the new remaining time rather than replaced, so it keeps
        // its tick handlers.
        if (countdownTimer == null) {
            countdownTimer = new CountdownTimer(timeMs, progressStep) {
                @Override
                public void onTick(long remainingTime) {
                    MethodBeat.i(4667);
                    progressTime.addAndGet(progressStep);
                    // Elapsed time over the whole round, so drawn progress continues where it left
                    // off: in the example above, 17950 remaining gives 12050, drawn as
                    // 12050/30000, about 0.40.
                    long duration = totalTime - remainingTime;
                    setLoadingProgress(duration);
                    MethodBeat.o(4667);
                }

                @Override
                public void onFinish() {
                    MethodBeat.i(4668);
                    progressTime.set(0);
                    // Clearing totalTime blocks startTimer and updateProgressTime until the next
                    // startCountdown.
                    totalTime = 0;
                    loadingView.setProgress(0.f);
                    if (callback != null) {
                        callback.start();
                    }
                    MethodBeat.o(4668);
                }
            };
        } else {
            countdownTimer.reset(timeMs);
        }
        MethodBeat.o(4681);
    }

    public void setLoadingProgress(long milliseconds) {
        MethodBeat.i(4682);
        // Fraction of the round that is done, running from 0 to 1 as milliseconds approaches
        // totalTime; 15000 of 30000 gives 0.5.
        float pos = (float) milliseconds / totalTime;
        if (loadingView != null) {
            loadingView.setProgress(pos);
        }
        MethodBeat.o(4682);
    }

    /**
     * Returns the loading Lottie view, not bgView.
     */
    public View getBackgroundView() {
        return loadingView;
    }

    public TextView getTvTaskStatusView() {
        return taskStatusView;
    }

    public ImageView getRedBagView() {
        return redBagIcon;
    }

    private void notifyFinished() {
        MethodBeat.i(4683);
        if (callback != null) {
            callback.reset();
        }
        MethodBeat.o(4683);
    }


    /**
     * showDialog is handed to the controller as its paused flag.
     */
    private void showRedBagState(boolean showDialog) {
        MethodBeat.i(4684);
        completeView.setVisibility(GONE);
        coinNumView.setVisibility(GONE);
        redBagIcon.setVisibility(VISIBLE);
        if (callback != null) {
            callback.setPaused(showDialog);
        }
        MethodBeat.o(4684);
    }

    /**
     * 刷新金币数
     */
    public void showCoinGain(final boolean temp, int bonus) {
        MethodBeat.i(4685);
        // A bonus of 0 or less leaves the count view's visibility and text unchanged.
        if (bonus > 0) {
            coinNumView.setVisibility(VISIBLE);
            coinNumView.setText("+" + bonus);
        }
        // Changes topMargin on the existing params object: 0 dp when temp is true, otherwise 8 dp.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) coinNumView.getLayoutParams();
        if (temp) {
            layoutParams.topMargin = ScreenUtil.dp2px(getContext(), 0.0F);
        } else {
            layoutParams.topMargin = ScreenUtil.dp2px(getContext(), 8.0F);
        }
        MethodBeat.o(4685);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        MethodBeat.i(4686);
        /**
         * 在事件传递到该控件时重新获取触摸事件的处理权
         */
        requestDisallowInterceptTouchEvent(true);
        boolean dis = super.dispatchTouchEvent(ev);
        MethodBeat.o(4686);
        return dis;
    }
}
