/*
 * Shows a piece of text that rises, grows and fades at a fixed point over 600 ms. The constructor
 * anchors the sprite at the given center, styles the paint and starts a ValueAnimator whose update
 * listener stores the eased fraction. Each draw runs step, which derives text size, alpha and
 * height from that fraction. When the animation ends, finished is set and draw stops painting.
 */
package com.fenlano.bumblebee.video.redpakcetrain.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.animation.DecelerateInterpolator;

import com.norvarel.framework.core.utils.ScreenUtil;

/**
 * 漂浮文字
 */
public class FloatingTextSprite extends Sprite {

    public static final String TAG = FloatingTextSprite.class.getSimpleName();
    private String text;
    private float fraction;
    private ValueAnimator animator;
    private int riseHeight;
    private float baseY;


    public FloatingTextSprite(int areaWidth, int areaHeight, float centerX, float centerY) {
        super(areaWidth, areaHeight);
        // Replaces the random position set by the Sprite constructor with the given point; baseY
        // keeps its y so the rise is measured from there.
        resetPosition(false, centerX, centerY);
        riseHeight = ScreenUtil.dp2px(50f);
        baseY = position.y;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#FFF35F"));
        paint.setTextSize(currentTextSize());

        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(600);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = animation.getAnimatedFraction();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finished = true;
            }
        });
        animator.start();
    }

    private float currentTextSize() {
        // Text size scales with progress from 0 up to riseHeight pixels, so the text starts
        // invisible and grows.
        return fraction * riseHeight;
    }

    @Override
    protected void loadBitmap() {
        //NOP
    }

    @Override
    public void draw(Canvas canvas) {
        if (finished) {
            return;
        }

        canvas.save();

        step();
        canvas.drawText(text, position.x, position.y, paint);

        canvas.restore();
    }

    @Override
    protected void step() {
        paint.setTextSize(currentTextSize());
        // Fading starts only in the last quarter: at fraction 0.75 alpha becomes 255 - 191 = 64,
        // reaching 0 at fraction 1.
        if (fraction >= 0.75) {
            paint.setAlpha(255 - (int) (fraction * 255));
        }
        // With Align.CENTER, position.x is the text's horizontal center and position.y its
        // baseline, raised up to riseHeight above baseY.
        position.y = baseY - riseHeight * fraction;
    }

    @Override
    public void finish() {

    }

    @Override
    public void recycle() {
        super.recycle();
        if (animator != null) {
            animator = null;
        }
    }

    public void setText(String text) {
        this.text = text;
    }
}
