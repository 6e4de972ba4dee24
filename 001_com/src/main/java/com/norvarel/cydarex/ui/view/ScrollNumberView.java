/*
 * Draws one digit that scrolls through the digits 0 to 9 toward a target, then bounces. animateTo
 * or startScroll set currentIndex, targetIndex and delta and start the loop. From then on, onDraw
 * and scrollRunnable drive each other: the runnable lowers offset and invalidates, and onDraw
 * advances the index whenever offset reaches -1 and posts the runnable again until the target
 * digit is reached. Arrival starts a ValueAnimator bounce, whose value onDraw draws in place of
 * offset. setText marks the target as -1, and onDraw then draws plain text.
 */
package com.norvarel.cydarex.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;

import com.norvarel.cydarex.utils.TextStyleSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动数字的view
 */
public class ScrollNumberView extends View {

    private ValueAnimator animator;
    /**
     * Bounce displacement in pixels, written by the animator's update listener and read by onDraw
     * while animating is true.
     */
    private float animValue;
    private String text = "0";
    /**
     * Pixels added to the glyph height to make itemHeight, so it sets the gap between a digit and
     * the next one scrolled in.
     */
    int spacing = 70;
    private boolean animating = false;
    /**
     * Set by the end listener; onDraw reads it on the next frame and drops the animator, so a
     * later arrival can bounce again.
     */
    private boolean animationEnded = false;
    /**
     * Scales the bounce height in startBounceAnimation; from 3 upward, larger values give smaller
     * bounces.
     */
    private int position = 0;
    ScollrOrientation orientation = ScollrOrientation.top;
    //数字滚动顺序
    List<String> digits = new ArrayList<String>() {
        {
            add("0");
            add("1");
            add("2");
            add("3");
            add("4");
            add("5");
            add("6");
            add("7");
            add("8");
            add("9");
        }
    };
    //每帧滚动偏移的基础步长
    public float scrollRatio = 0.15f;
    //当前滚动偏移(以单个数字高度为单位)
    private float offset;
    //文本绘制的x坐标
    private float textX;
    //单个数字高度值
    private int itemHeight;
    // 当前数字索引
    private int currentIndex = 0;
    //目标数字索引
    private int targetIndex;

    /**
     * Digit drawn beside the current one, one step ahead in the scroll direction; animateTo and
     * advanceIndex keep it in step, wrapping at both ends.
     */
    private int nextIndex;

    // 获取文本的 Rect
    private Rect textBounds = new Rect();
    private int textColor = 0xff888888;
    /**
     * Number of steps the current scroll spans; scrollRunnable divides the steps left by it to get
     * progress, and on arrival onDraw treats a value above 0 as the signal to bounce.
     */
    private int delta;
    private int duration = 1000;
    public ScrollNumberView(Context context) {
        this(context, null);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setScrolltype(ScollrOrientation orientation) {
        this.orientation = orientation;
    }

    public ScrollNumberView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Field initializers, including textPaint declared further down, run before this body, so
     * textPaint already exists here. Both paints get the same size, colour and style so the two
     * drawn digits match, and updateItemHeight runs last because it measures with that paint.
     */
    public ScrollNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(30);
        textPaint.setColor(textColor);
        TextStyleSpan.from(getContext()).updateDrawState((TextPaint) textPaint);
        nextTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        nextTextPaint.setTextAlign(Paint.Align.CENTER);
        nextTextPaint.setTextSize(30);
        nextTextPaint.setColor(textColor);
        TextStyleSpan.from(getContext()).updateDrawState((TextPaint) nextTextPaint);
        updateItemHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = measureWidth(widthMeasureSpec);
        // Three glyph heights without spacing; e.g. with glyphs 22 px tall and spacing 70,
        // itemHeight is 92 and the view is (92 - 70) * 3 = 66 px tall.
        setMeasuredDimension(w, (itemHeight - spacing) * 3);
        // Centre of the content width, used as x because both paints are centre aligned.
        textX = ((getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) >>> 1);
    }

    /**
     * 设置数字
     *
     * @param num 0 - 9
     */
    public void setNumber(int num) {
        animateTo(currentIndex, num);
    }

    /**
     * 开始滚动动画
     *
     * @param num 在一整圈之外额外滚动的数字个数
     */
    public void startScroll(int num) {
        // A full turn of ten digits plus num; this sets only the progress scale, since the stop
        // point is still targetIndex.
        delta = digits.size() + num;
        // Coming from static text there is no target, so the current digit becomes it and one step
        // is taken at once; the loop then runs until the index wraps back to it.
        if (targetIndex == -1) {
            targetIndex = currentIndex;
        }
        advanceIndex();
        postDelayed(scrollRunnable, 0L);
    }

    /**
     * 开始滚动
     *
     * @param fromIndex 滚动开始的数字索引
     * @param toIndex   滚动终点的数字索引
     */
    public void animateTo(int fromIndex, int toIndex) {
        if (toIndex > digits.size() - 1) {
            return;
        }
        // Compared with currentIndex, not fromIndex; if the digit is already in place, only the
        // text is refreshed, with no scroll or bounce.
        if (currentIndex == toIndex) {
            if (!getmText().equals(digits.get(toIndex))) {
                setText(toIndex);
            }
        } else {
            offset = 0;
            currentIndex = fromIndex;
            targetIndex = toIndex;
            if (orientation == ScollrOrientation.bottom) {
                // Steps counted upward with wrap; e.g. 7 to 2 gives 10 - 7 + 2 = 5 (7, 8, 9, 0, 1,
                // 2).
                delta = targetIndex > currentIndex ? targetIndex - currentIndex : digits.size() - currentIndex + targetIndex;
                nextIndex = currentIndex + 1 >= digits.size() ? 0 : currentIndex + 1;
            } else {
                // Steps counted downward with wrap; e.g. 2 to 7 gives 10 - 7 + 2 = 5 (2, 1, 0, 9,
                // 8, 7).
                delta = currentIndex > targetIndex ? currentIndex - targetIndex : digits.size() - targetIndex + currentIndex;
                nextIndex = currentIndex - 1 < 0 ? digits.size() - 1 : currentIndex - 1;
            }
            // Width is taken from "0" so it stays the same for every digit; invalidate lets onDraw
            // start the loop.
            updateLayoutWidth("0");
            invalidate();
        }
    }

    public void setText(String text) {
        // -1 puts onDraw into static mode, which draws this string as given and posts no further
        // scroll steps.
        targetIndex = -1;
        this.text = text;
        updateLayoutWidth(this.text);
        invalidate();
    }

    public void setText(int index) {
        if (index > digits.size() - 1) {
            return;
        }
        targetIndex = -1;
        currentIndex = index;
        this.text = digits.get(index);
        updateLayoutWidth("0");
        invalidate();
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                textPaint.getTextBounds("0", 0, 1, textBounds);
                result = textBounds.width();
                break;
        }
        // Under AT_MOST the glyph width is capped at the offered size, but padding is added after
        // the cap.
        return ((specMode == MeasureSpec.AT_MOST) ? Math.min(result, specSize) : result) + getPaddingLeft() + getPaddingRight();
    }

    /**
     * 滚动动画循环Runnable
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Steps still to go, counted with the same wrap rule as animateTo.
            int num = 0;
            if (orientation == ScollrOrientation.bottom) {
                if (targetIndex > currentIndex) {
                    num = targetIndex - currentIndex;
                } else {
                    num = digits.size() - currentIndex + targetIndex;
                }
            } else {
                if (currentIndex > targetIndex) {
                    num = currentIndex - targetIndex;
                } else {
                    num = digits.size() - targetIndex + currentIndex;
                }
            }
            // Progress from 0 toward 1; e.g. delta 5 with 2 steps left gives 0.6.
            float x = (float) (1.0 - num * 1.0 / delta);
            float t = interpolator.getInterpolation(x);
            // The step shrinks as interpolated progress rises: with scrollRatio 0.15, t = 0 moves
            // 0.195 of a digit per frame and t = 1 moves 0.045, so the scroll slows near the
            // target while staying above zero.
            offset = (float) (offset - scrollRatio * (1 - t + 0.3));
            Log.d("ScrollNumberView", "num: " + num + "....x:" + x + "....moffset:" + offset + "....mdelta:" + delta
                    + "..interpolator.." + t);
            invalidate();
        }
    };
    private Interpolator interpolator = new BounceInterpolator();

    private Paint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint nextTextPaint;

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounce mode wins over the others; the frame that drops the finished animator still draws
        // with the last animValue.
        if (animating) {
            if (animationEnded) {
                animator = null;
                animating = false;
            }
            drawScrolling(canvas, animValue);
        } else if (targetIndex == -1) {
            // Baseline centring the glyph, since itemHeight - spacing is the glyph height; with
            // the 66 px view and 22 px glyph, 33 + 46 - 35 = 44, so the glyph spans 22 to 44.
            canvas.drawText(text, textX, getHeight() / 2 + itemHeight / 2 - spacing / 2, textPaint);
        } else {
            // A whole digit has passed, so the offset resets and the new current digit is drawn
            // where the old one started.
            if (offset <= -1) {
                offset = 0.0f;
                advanceIndex();
            } else if (offset >= 0) {
                offset = 0.0f;
            }
            if (currentIndex == targetIndex) {
                drawScrolling(canvas, 0);
                // Zeroing delta after the first arrival frame means later redraws at the target
                // draw it still and start no second bounce.
                if (delta > 0) {
                    startBounceAnimation();
                }
                delta = 0;
            } else {
                // Posting here while the runnable invalidates gives one step per frame until the
                // target is reached.
                postDelayed(scrollRunnable, 0L);
                drawScrolling(canvas, offset * itemHeight);
            }
        }
    }

    private void startBounceAnimation() {
        if (animator == null) {
            animValue = 0;
            animating = true;
            animationEnded = false;
            // Peak is the smaller of a quarter digit and itemHeight / (position + 2), in integer
            // pixels; e.g. itemHeight 92 gives 23 for position 0 and 18 for position 3. The value
            // rises to the peak and returns to 0.
            animator = ValueAnimator.ofFloat(0, Math.min(itemHeight / 4, itemHeight / (position + 2)), 0f);
            animator.setDuration(duration);
            animator.setInterpolator(new BounceInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    //从0返回初始值
                    animValue = (float) animator.getAnimatedValue();
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animationEnded = true;
                }
            });
            animator.start();
        }
    }

    /**
     * 绘制滚动的时候
     *
     * @param canvas
     * @param _offset
     */
    private void drawScrolling(Canvas canvas, float _offset) {
        //在集合中获取数字在滚动布局中的坐标
        int curY = 0;
        int nextY = 0;
        if (orientation == ScollrOrientation.top) {
            // For top, the next digit sits one item below and a negative offset moves both up;
            // bottom mirrors this with the next digit above.
            curY = (int) (_offset - spacing / 2) + itemHeight * 2;
            nextY = curY + itemHeight;
        } else {
            curY = (int) -(_offset + spacing / 2) + itemHeight * 2;
            nextY = curY - itemHeight;
        }
        // Centres three items in the view so the rest position matches the static baseline: with
        // the numbers above, -35 + 184 - 105 = 44, and at offset -92 px the next digit lands on
        // that same 44, so the index change is seamless.
        curY -= (itemHeight * 3 - getHeight()) / 2;
        nextY -= (itemHeight * 3 - getHeight()) / 2;
        text = digits.get(currentIndex);
        canvas.drawText(text, textX, curY, textPaint);
        canvas.drawText(digits.get(nextIndex), textX, nextY, nextTextPaint);
        Log.d("ScrollNumberView", "y: " + curY + "....nextY:" + nextY + "..mText.." + text + "..mNextNum.." + digits.get(nextIndex) + "..height.." + getHeight());
    }

    /**
     * 更新数字索引并更新
     */
    private void advanceIndex() {
        if (orientation == ScollrOrientation.bottom) {
            currentIndex++;
            // Bottom counts up and wraps 9 to 0; top counts down and wraps 0 to 9.
            currentIndex = currentIndex >= digits.size() ?0: currentIndex;
            nextIndex = currentIndex + 1 < digits.size() ? currentIndex + 1 : 0;
        } else {
            currentIndex--;
            currentIndex = currentIndex <= -1 ? digits.size() - 1 : currentIndex;
            nextIndex = currentIndex - 1 < 0 ?digits.size() - 1 : currentIndex - 1;
        }
    }

    /**
     * 根据画笔更新数字大小及间距
     */
    private void updateItemHeight() {
        // Bounds of the first character of the current digit, plus spacing; onMeasure and
        // drawScrolling both depend on this.
        textPaint.getTextBounds(digits.get(currentIndex), 0, 1, textBounds);
        itemHeight = textBounds.height() + spacing;
    }

    /**
     * 设置文本大小
     *
     * @param textSize 大小
     */
    public void setTextSize(int textSize) {
        textPaint.setTextSize(textSize);
        nextTextPaint.setTextSize(textSize);
        updateItemHeight();
        requestLayout();
        invalidate();
    }

    /**
     * 文本颜色
     *
     * @param textColor 颜色
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        nextTextPaint.setColor(textColor);
        invalidate();
    }

    /**
     * 设置插值器
     *
     * @param interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * 获取当前View显示的文本
     */
    public String getmText() {
        return text;
    }

    private void updateLayoutWidth(String text) {
        // Skipped while the view has no LayoutParams; otherwise the width becomes the first
        // character's glyph width.
        if (getLayoutParams() != null) {
            textPaint.getTextBounds(text, 0, 1, textBounds);
            getLayoutParams().width = textBounds.width();
            requestLayout();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // ValueAnimator.cancel also fires the end listener, so animationEnded is set as well.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * top moves the digits up with the index counting down; bottom moves them down with the index
     * counting up.
     */
    public enum ScollrOrientation {
        top, bottom
    }
}
