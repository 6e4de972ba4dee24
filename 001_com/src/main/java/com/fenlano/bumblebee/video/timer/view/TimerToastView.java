/*
 * Shows a toast that slides out sideways from a TimerView's background view and slides back after
 * a delay. attachViewWithTag inserts the toast into the timer's parent, measures it at natural
 * size and builds two width animators: show widens it from the background width plus two gaps to
 * full width in 600 ms, and when show ends, hide waits dismissDelay, narrows it back in 800 ms and
 * hides the view. Every animation frame goes through updatePosition, which reads the timer through
 * targetRef and places the toast over its background view. cancelAnimators runs before new
 * animators are built, on dismiss and on detach from the window.
 */
package com.fenlano.bumblebee.video.timer.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.video.R;

import java.lang.ref.WeakReference;

public class TimerToastView extends FrameLayout implements TimerController {
    public static final String TAG;
    public static final int gapPx;
    private TextView toastText;
    /**
     * Held weakly so the toast does not keep a removed timer alive; updatePosition dismisses the
     * toast once the timer has been collected.
     */
    private WeakReference<TimerView> targetRef;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    public static final int textMarginStart;
    public static final int arrowWidth;
    /**
     * Milliseconds the hide animation waits after the show animation ends; 5000 unless
     * setDismissDuration changes it, and a change only affects animators built by later
     * attachViewWithTag calls.
     */
    private long dismissDelay;

    static {
        // Sizes are converted once at class load and shared by every instance; gapPx separates the
        // toast edge from the background view, and the text margins leave room for it plus
        // arrowWidth.
        MethodBeat.i(2083);
        TAG = TimerToastView.class.getSimpleName();
        gapPx = ScreenUtil.dp2px(3.0F);
        textMarginStart = ScreenUtil.dip2px(16.0F);
        arrowWidth = ScreenUtil.dip2px(11.0F);
        MethodBeat.o(2083);
    }

    public TimerToastView(@NonNull Context context) {
        this(context, null);
    }

    public TimerToastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerToastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(2068);
        dismissDelay = 5000;
        initView();
        MethodBeat.o(2068);
    }

    private void initView() {
        MethodBeat.i(2069);
        // Starts invisible so nothing appears before the show animation's start callback makes it
        // visible.
        setVisibility(View.INVISIBLE);
        View view = inflate(getContext(), R.layout.video_view_timer_toast, this);
        setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_black_corner));
        toastText = (TextView) view.findViewById(R.id.tv_toast);
        setGravity(Gravity.CENTER_VERTICAL);
        MethodBeat.o(2069);
    }

    public void setToastTextSize(float textSize) {
        MethodBeat.i(2070);
        toastText.setTextSize(textSize);
        MethodBeat.o(2070);
    }

    public void setToastColor(int color) {
        MethodBeat.i(2071);
        toastText.setTextColor(color);
        MethodBeat.o(2071);
    }

    @Override
    public void setDismissDuration(long duration) {
        this.dismissDelay = duration;
    }

    public void setGravity(int gravity) {
    }

    @Override
    public void attachViewWithTag(TimerView targetView, String tips) {
        MethodBeat.i(2072);
        // Stops any running toast first; cancelAnimators strips listeners before cancelling, so
        // the old show end callback cannot start the old hide animator.
        this.clearAnimation();
        cancelAnimators();
        targetRef = new WeakReference<>(targetView);
        final View backgroundView = targetView.getBackgroundView();
        // Without a background view there is nothing to anchor to, so the toast is left
        // unattached, though targetRef already points at the new timer.
        if (backgroundView == null) {
            MethodBeat.o(2072);
            return;
        }
        attachView(targetView);
        toastText.setText(tips);
        LayoutParams layoutParams = (LayoutParams) toastText.getLayoutParams();
        // The text sits past the background area; with textMarginStart 32, arrowWidth 22, gapPx 6
        // and a 100-pixel background the left margin is 160.
        layoutParams.leftMargin = textMarginStart + arrowWidth + backgroundView.getMeasuredWidth() + gapPx;
        toastText.setLayoutParams(layoutParams);
        // Both specs use mode 0, UNSPECIFIED, so getMeasuredWidth gives the toast's natural full
        // width for the animators.
        measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        // Width runs from the background width plus a gap on each side, e.g. 100 + 2*6 = 112, up
        // to the measured width; hide runs the same range backwards.
        showAnimator = createAnimator(backgroundView.getMeasuredWidth() + 2 * gapPx, getMeasuredWidth());
        showAnimator.setDuration(600);
        hideAnimator = createAnimator(getMeasuredWidth(), backgroundView.getMeasuredWidth() + 2 * gapPx);
        hideAnimator.setStartDelay(dismissDelay);
        hideAnimator.setDuration(800);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                MethodBeat.i(2063);
                float animatedValue = (float) animation.getAnimatedValue();
                updatePosition((int) animatedValue);
                MethodBeat.o(2063);
            }
        });
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                MethodBeat.i(2064);
                if (getLayoutParams() != null) {
                    getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                hideView();
                MethodBeat.o(2064);
            }
        });
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                MethodBeat.i(2065);
                float animatedValue = (float) animation.getAnimatedValue();
                updatePosition((int) animatedValue);
                MethodBeat.o(2065);
            }
        });
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                MethodBeat.i(2066);
                setVisibility(View.VISIBLE);
                MethodBeat.o(2066);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                MethodBeat.i(2067);
                if (hideAnimator != null) {
                    // Chaining here means the dismissDelay start delay counts from the end of the
                    // show animation.
                    hideAnimator.start();
                }
                MethodBeat.o(2067);
            }
        });
        showAnimator.start();
        MethodBeat.o(2072);
    }

    @Override
    public void attachView(TimerView attachView) {
        MethodBeat.i(2073);
        // Adds the toast only when the timer has a parent the toast is not already in; inserting
        // at the timer's index pushes the timer one place up, so the timer is drawn after, and
        // above, the toast. Height is fixed at 54dp.
        if (attachView != null && attachView.getParent() != null && getParent() != attachView.getParent()) {
            ViewGroup parent = (ViewGroup) attachView.getParent();
            parent.addView(this, parent.indexOfChild(attachView), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ScreenUtil.dip2px(54.0F)));
            MethodBeat.o(2073);
            return;
        }
        MethodBeat.o(2073);
    }

    private void cancelAnimators() {
        MethodBeat.i(2074);
        if (showAnimator != null) {
            showAnimator.removeAllUpdateListeners();
            showAnimator.removeAllListeners();
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.removeAllUpdateListeners();
            hideAnimator.removeAllListeners();
            hideAnimator.cancel();
        }
        MethodBeat.o(2074);
    }

    private ValueAnimator createAnimator(float start, float end) {
        MethodBeat.i(2075);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        MethodBeat.o(2075);
        return valueAnimator;
    }

    private void updatePosition(int width) {
        MethodBeat.i(2076);
        // Dismisses when the timer is gone, the toast has no layout params yet, or the timer has
        // no background view.
        if (targetRef == null || targetRef.get() == null) {
            dismiss();
            MethodBeat.o(2076);
            return;
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null || targetRef.get().getBackgroundView() == null) {
            dismiss();
            MethodBeat.o(2076);
            return;
        }

        TimerView timerView = targetRef.get();
        View backgroundView = timerView.getBackgroundView();
        // Adds the background's offset inside the timer to the timer's position, giving
        // coordinates in the parent they share.
        float x = timerView.getX() + backgroundView.getX();
        float y = timerView.getY() + backgroundView.getY();

        int[] onScreen = new int[2];
        backgroundView.getLocationOnScreen(onScreen);

        layoutParams.width = width;
        LayoutParams textLayoutParams = (LayoutParams) toastText.getLayoutParams();

        // Expand toward the wider side of the screen relative to the timer
        if (onScreen[0] < ScreenUtil.getScreenWidth(getContext()) / 2) {
            // Left half: the left edge sits one gap left of the background and the text is pushed
            // right past it.
            setX(x - gapPx);
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            textLayoutParams.leftMargin = arrowWidth + backgroundView.getMeasuredWidth() + gapPx;
            textLayoutParams.rightMargin = textMarginStart;
        } else {
            // Right half: the right edge is held one gap right of the background; with x 500,
            // background 100, gap 6 and width 300 the toast starts at 306.5 and ends at 606.5, so
            // it grows leftward.
            setX(x + backgroundView.getMeasuredWidth() + gapPx - width + 0.5f);
            setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            textLayoutParams.rightMargin = arrowWidth + backgroundView.getMeasuredWidth() + gapPx;
            textLayoutParams.leftMargin = textMarginStart;
        }
        toastText.setLayoutParams(textLayoutParams);
        // Centers the toast vertically on the background, using integer halves of both heights.
        setY(y + backgroundView.getMeasuredHeight() / 2 - getMeasuredHeight() / 2);
        setLayoutParams(layoutParams);
        MethodBeat.o(2076);
    }

    public void dismiss() {
        MethodBeat.i(2077);
        this.clearAnimation();
        cancelAnimators();
        hideView();
        Log.d(TAG, "dismiss: ");
        MethodBeat.o(2077);
    }

    @Override
    public void detachView(TimerView timerView) {
        MethodBeat.i(2078);
        // Rebinds to the given timer and places the toast at its current full measured width, with
        // no animation.
        targetRef = new WeakReference<>(timerView);
        updatePosition(getMeasuredWidth());
        MethodBeat.o(2078);
    }

    public void hideView() {
        MethodBeat.i(2079);
        // GONE also drops the toast from layout; the next show animation's start callback makes it
        // visible again.
        setVisibility(View.GONE);
        MethodBeat.o(2079);
    }

    @Override
    public void onTimerFinish() {
        MethodBeat.i(2080);
        // Removes the toast from its parent, which in turn runs onDetachedFromWindow if it was
        // attached.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        MethodBeat.o(2080);
    }

    @Override
    protected void onDetachedFromWindow() {
        MethodBeat.i(2081);
        super.onDetachedFromWindow();
        // Cancelling here stops frames from reaching updatePosition once the toast has left the
        // window, and the timer reference is then dropped.
        this.clearAnimation();
        cancelAnimators();
        targetRef = null;
        MethodBeat.o(2081);
    }
}
