/*
 * Draws a small animated equalizer of five vertical bars. onSizeChanged fixes the bar width and
 * gives each bar a random starting height and a step of 0.5 px. Each onDraw moves every bar by its
 * step and reverses the direction at the top or at a floor of one tenth of the width.
 * startAnimation drives the redraws with an endlessly repeating animator whose listener only calls
 * invalidate, so the bars move one step per frame; stopAnimation ends it.
 */
package com.fenlano.bumblebee.discover.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.Random;

public class MusicWaveView extends View {
    private int width;
    private int height;
    private int barWidth;
    private Paint paint;
    private int barCount = 5;
    private float[][] barHeights;
    private int color = Color.RED;
    private ValueAnimator animator;

    public MusicWaveView(Context context) {
        this(context, null);
    }

    public MusicWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(805);
        init();
        MethodBeat.o(805);
    }

    private void init() {
        MethodBeat.i(806);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);

        // Only the update callbacks matter here: the listener added in startAnimation ignores the
        // animated value and just requests a redraw on each frame.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1600 * 5);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        MethodBeat.o(806);
    }

    public void startAnimation() {
        MethodBeat.i(807);
        if (animator != null) {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    MethodBeat.i(804);
                    invalidate();
                    MethodBeat.o(804);
                }
            });
            animator.start();
        }
        MethodBeat.o(807);
    }

    public void stopAnimation() {
        MethodBeat.i(808);
        if (animator != null) {
            animator.end();
        }
        MethodBeat.o(808);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        MethodBeat.i(809);
        super.onSizeChanged(w, h, oldw, oldh);

        if (width == w && height == h) {
            MethodBeat.o(809);
            return;
        }

        width = w;
        height = h;

        // Splits the width into barCount bars with barCount - 1 equal gaps between them. With 5
        // bars that makes 9 slots, so a 27 px wide view gets 3 px bars at x = 0, 6, 12, 18 and 24.
        barWidth = (int) (width * 1f / (barCount * 2 - 1));
        paint.setStrokeWidth(barWidth);

        // Each row holds the current bar height in [0] and the signed per-frame step in [1]. The
        // array is rebuilt only when the size actually changes.
        barHeights = new float[barCount][2];
        Random random = new Random();

        for (int i = 0; i < barCount; i++) {
            // nextInt needs a positive bound, so a zero height leaves the starting height at 0.
            if (height > 0) {
                barHeights[i][0] = random.nextInt(height);
            }
            barHeights[i][1] = 0.5f;
        }
        MethodBeat.o(809);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodBeat.i(810);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses 27 dp by 9 dp as the default size when the parent does not fix one.
        int width = getMeasureSize(widthMeasureSpec, ScreenUtil.dp2px(27f));
        int height = getMeasureSize(heightMeasureSpec, ScreenUtil.dp2px(9f));
        setMeasuredDimension(width, height);
        MethodBeat.o(810);
    }

    private int getMeasureSize(int spec, int defaultSize) {
        MethodBeat.i(811);
        int mode = MeasureSpec.getMode(spec);
        int measureSize = MeasureSpec.getSize(spec);
        int result = measureSize;
        // For AT_MOST or UNSPECIFIED, the given size is kept only when it is positive and no
        // larger than the default; otherwise the default is used, and EXACTLY keeps the given
        // size. For example, AT_MOST 100 px with a 27 px default gives 27, AT_MOST 20 gives 20,
        // and UNSPECIFIED 0 gives 27.
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
            result = measureSize <= defaultSize && measureSize > 0 ? measureSize : defaultSize;
        }
        MethodBeat.o(811);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodBeat.i(812);
        super.onDraw(canvas);

        for (int i = 0; i < barCount; i++) {
            barHeights[i][0] += barHeights[i][1];
            // A bar grows 0.5 px per frame until it passes the view height, is clamped there and
            // turns around. Shrinking stops at width/10, which is 2.7 px for a 27 px view, and
            // then it turns around again.
            if (barHeights[i][0] > height) {
                barHeights[i][0] = height;
                barHeights[i][1] = -barHeights[i][1];
            } else if (barHeights[i][0] <= width * 1f / 10) {
                barHeights[i][0] = width * 1f / 10;
                barHeights[i][1] = -barHeights[i][1];
            }
            // Bars stand on the bottom edge: the top is the height minus the bar height, and the
            // left edge falls on every second slot of barWidth.
            canvas.drawRect(i * 2 * barWidth, height - barHeights[i][0],
                    i * 2 * barWidth + barWidth, height, paint);
        }
        MethodBeat.o(812);
    }

}
