/*
 * Shows a "+N金币" reward label that pops in, floats upward and fades out over three seconds. The
 * constructor inflates the layout and finds the label, and setRewardCoins fills its text.
 * startAnimation builds one AnimatorSet through getNumAnim on first use, caches it in numAnimator,
 * and replays it on each call with only the latest listener attached.
 */
package com.fenlano.bumblebee.video.timer.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.video.R;

/**
 * 倒计时奖励视图
 */

public class TimerRewardView extends FrameLayout {

    /**
     * Label found in the inflated layout; getNumAnim and clearAnimation both skip their work when
     * it is null.
     */
    private TextView rewardCoinsView;
    /**
     * Built on the first startAnimation call and reused afterwards; stays null while the label is
     * missing, so the build is retried on the next call.
     */
    private AnimatorSet numAnimator;

    public TimerRewardView(@NonNull Context context) {
        this(context, null);
    }

    public TimerRewardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerRewardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        MethodBeat.i(2054);
        inflate(getContext(), R.layout.view_timer_reward_num, this);
        rewardCoinsView = (TextView) findViewById(R.id.tv_reward_coins);
        MethodBeat.o(2054);
    }

    /**
     * 设置金币奖励数量
     * @param coins
     */
    public void setRewardCoins(int coins) {
        MethodBeat.i(2055);
        // For coins 20 the label reads "+20金币".
        rewardCoinsView.setText("+" + coins + "金币");
        MethodBeat.o(2055);
    }

    /**
     * 开始动画
     * @param listener 动画监听器
     */
    public void startAnimation(Animator.AnimatorListener listener) {
        MethodBeat.i(2056);
        if (numAnimator == null) {
            numAnimator = getNumAnim();
        }
        if (numAnimator != null) {
            // Clearing first means a listener passed to an earlier call gets no callbacks from
            // this run; a null listener leaves the set with none.
            numAnimator.removeAllListeners();
            if (listener != null) {
                numAnimator.addListener(listener);
            }
            numAnimator.start();
        }
        MethodBeat.o(2056);
    }

    private AnimatorSet getNumAnim() {
        MethodBeat.i(2057);
        AnimatorSet set = new AnimatorSet();
        if (rewardCoinsView == null) {
            set = null;
            MethodBeat.o(2057);
            return set;
        }
        // Keyframe fractions are of the 3000 ms duration: the label rises 34dp within the first
        // 300 ms, drifts to 38dp by 2700 ms and reaches 44dp at the end.
        ObjectAnimator slideUp = ObjectAnimator.ofPropertyValuesHolder(rewardCoinsView,
                PropertyValuesHolder.ofKeyframe("translationY",
                        Keyframe.ofFloat(0f, 0f),
                        Keyframe.ofFloat(0.1f, -ScreenUtil.dp2px(34.0F)),
                        Keyframe.ofFloat(0.9f, -ScreenUtil.dp2px(38.0F)),
                        Keyframe.ofFloat(1f, -ScreenUtil.dp2px(44.0F))
                ));

        // Starts almost transparent, is fully opaque after 60 ms, holds until 2940 ms, then fades
        // to zero in the last 60 ms.
        ObjectAnimator alpha = ObjectAnimator.ofPropertyValuesHolder(rewardCoinsView,
                PropertyValuesHolder.ofKeyframe("alpha",
                        Keyframe.ofFloat(0f, 0.1f),
                        Keyframe.ofFloat(0.02f, 1f),
                        Keyframe.ofFloat(0.98f, 1f),
                        Keyframe.ofFloat(1f, 0)
                ));

        // Both scales grow from 0 to 1 over the first 150 ms and then hold, so the label pops in
        // while it rises.
        ObjectAnimator scalex = ObjectAnimator.ofPropertyValuesHolder(rewardCoinsView,
                PropertyValuesHolder.ofKeyframe("scaleX",
                        Keyframe.ofFloat(0f, 0),
                        Keyframe.ofFloat(0.05f, 1f),
                        Keyframe.ofFloat(1f, 1f)
                ));

        ObjectAnimator scaley = ObjectAnimator.ofPropertyValuesHolder(rewardCoinsView,
                PropertyValuesHolder.ofKeyframe("scaleY",
                        Keyframe.ofFloat(0f, 0),
                        Keyframe.ofFloat(0.05f, 1f),
                        Keyframe.ofFloat(1f, 1f)
                ));

        set.playTogether(slideUp, alpha, scalex, scaley);
        set.setDuration(3000);

        MethodBeat.o(2057);
        return set;
    }

    @Override
    public void clearAnimation() {
        MethodBeat.i(2058);
        super.clearAnimation();
        // Also clears any view animation on the label itself; the property animators in
        // numAnimator are not stopped by this.
        if (rewardCoinsView != null) {
            rewardCoinsView.clearAnimation();
        }
        MethodBeat.o(2058);
    }
}
