/*
 * Draws a circular progress ring: a stroked background circle, then an arc shaded by a sweep
 * gradient that starts at startAngle. The constructor reads styled attributes, and initPaints
 * turns them into paints and gradient color stops. onLayout fixes the center and radius and builds
 * the SweepGradient, so a layout pass must run before onDraw can use it. Two modes share onDraw:
 * setProgress sweeps progress/maxProgress of a full turn, and setRotationProgress sweeps a float
 * fraction of a turn; the rotating flag picks between them.
 */
package com.fenlano.bumblebee.discover.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.discover.R;

public class MusicAvatarProgress extends View {

    private Paint bgPaint;
    private Paint arcPaint;

    private int radius;

    private int centerX;
    private int centerY;

    private SweepGradient sweepGradient;
    private Matrix matrix;

    private float strokeWidth = ScreenUtil.dp2px(4.0F);

    private int progress = 0;
    private int maxProgress = 100;

    private int[] colors;
    private float[] positions;

    private int headColor = Color.parseColor("#FF6713");
    private int tailColor = Color.parseColor("#FFB013");
    private int bgColor = Color.parseColor("#00000000");
    private float startAngle = 270;

    private boolean anti;
    private boolean rotating;
    private boolean colorNeedRotate = false;

    private float rotateAngle;

    public MusicAvatarProgress(Context context) {
        this(context, null);
    }

    public MusicAvatarProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicAvatarProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        MethodBeat.i(580);
        // Each attribute falls back to its field default. It has to be read before initPaints,
        // because the paints and color stops are built from these values.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommunityTimerProgress, defStyleAttr, 0);
        if (a != null) {
            headColor = a.getColor(R.styleable.CommunityTimerProgress_ctp_bar_head_color, headColor);
            tailColor = a.getColor(R.styleable.CommunityTimerProgress_ctp_bar_tail_color, tailColor);
            bgColor = a.getColor(R.styleable.CommunityTimerProgress_ctp_bg_color, bgColor);
            startAngle = a.getFloat(R.styleable.CommunityTimerProgress_ctp_start_angle, startAngle);
            strokeWidth = a.getDimension(R.styleable.CommunityTimerProgress_ctp_color_stroke, strokeWidth);
            a.recycle();
        }

        initPaints();
        MethodBeat.o(580);
    }

    private void initPaints() {
        MethodBeat.i(581);
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(strokeWidth);
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        matrix = new Matrix();
        // With a zero start angle, head and tail are spread evenly around the sweep, with no
        // explicit positions.
        if (startAngle == 0) {
            colors = new int[]{headColor, tailColor};
            positions = null;
        } else {
            // Tail color sits at the start angle, wrapping back to the head color
            float position = startAngle / 360;
            colors = new int[]{headColor, tailColor, headColor};
            // Example: startAngle 270 gives position 0.75, so the head color is at 0°, the tail at
            // 270° and the head again at 360°.
            positions = new float[]{0, position, 1};
        }

        MethodBeat.o(581);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        MethodBeat.i(582);
        super.onLayout(changed, left, top, right, bottom);

        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;

        // The larger padding on each axis is taken off the half-size, and the smaller result
        // becomes the radius. Example: a 100x80 view with left padding 10 and right padding 4
        // gives 50-10=40 across and 40 down, so the radius is 40.
        int paddingWidth = centerX - (getPaddingLeft() > getPaddingRight() ? getPaddingLeft() : getPaddingRight());
        int paddingHeight = centerY - (getPaddingTop() > getPaddingBottom() ? getPaddingTop() : getPaddingBottom());
        radius = paddingWidth > paddingHeight ? paddingHeight : paddingWidth;

        // The gradient is rebuilt on every layout so its center follows the view's current size.
        sweepGradient = new SweepGradient(centerX, centerY, colors, positions);
        MethodBeat.o(582);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodBeat.i(583);
        super.onDraw(canvas);

        canvas.drawCircle(centerX, centerY, radius, bgPaint);

        RectF rectF = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        int angle = 0;
        if (!rotating) {
            if (maxProgress > 0) {
                // Integer math multiplies before dividing: progress 30 of 100 gives 30*360/100 =
                // 108°. If maxProgress is zero or negative, angle stays 0.
                angle = progress * 360 / maxProgress;
            }
            // setRotate replaces the whole matrix, turning the gradient by the sweep so the colors
            // follow the arc's end. When colorNeedRotate is false, the matrix keeps whatever
            // rotation it last had.
            if (colorNeedRotate) {
                matrix.setRotate(angle, centerX, centerY);
            }
        } else {
            if (colorNeedRotate) {
                matrix.setRotate(rotateAngle, centerX, centerY);
            }
        }
        sweepGradient.setLocalMatrix(matrix);
        arcPaint.setShader(sweepGradient);
        // Negating the sweep draws the arc counterclockwise from startAngle instead of clockwise.
        if (anti) {
            canvas.drawArc(rectF, startAngle, rotating ? -rotateAngle : -angle, false, arcPaint);
        } else {
            canvas.drawArc(rectF, startAngle, rotating ? rotateAngle : angle, false, arcPaint);
        }
        MethodBeat.o(583);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Leaves rotation mode, so onDraw goes back to computing the angle from progress.
     */
    public void setProgress(int progress) {
        MethodBeat.i(584);
        rotating = false;
        this.progress = progress;
        postInvalidate();
        MethodBeat.o(584);
    }

    public void setAnti(boolean anti) {
        this.anti = anti;
    }

    /**
     * Example: fraction 0.25 gives rotateAngle 90 and, with maxProgress 100, progress 25, so
     * getProgress stays in step with the drawn arc.
     */
    public void setRotationProgress(float fraction, boolean anti) {
        MethodBeat.i(585);
        this.rotating = true;
        this.anti = anti;
        rotateAngle = fraction * 360;
        progress = (int) (maxProgress * fraction);
        postInvalidate();
        MethodBeat.o(585);
    }

    public void setColorNeedRotate(boolean colorNeedRotate) {
        this.colorNeedRotate = colorNeedRotate;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * This only stores the value; it is used at the next draw.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * Both paints are updated directly, because initPaints reads strokeWidth only once, at
     * construction.
     */
    public void setStrokeWidth(int width) {
        MethodBeat.i(586);
        this.strokeWidth = width;
        bgPaint.setStrokeWidth(width);
        arcPaint.setStrokeWidth(width);
        invalidate();
        MethodBeat.o(586);
    }

}
