/*
 * Draws a circular progress ring: a full background circle plus a gradient-shaded arc that starts
 * at startAngle and sweeps in proportion to progress over maxProgress. The constructor reads
 * colors, start angle and stroke width from XML and builds the paints and gradient stops; onLayout
 * then fixes the center, radius and SweepGradient that onDraw needs, so drawing relies on a layout
 * pass having run. The setters change state that onDraw reads on the next draw.
 */
package com.fenlano.bumblebee.video.detail.widgets;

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
import com.fenlano.bumblebee.video.R;

public class CommunityTimerProgress extends View {
    private Paint bgPaint;
    private Paint progressPaint;
    private float strokeWidth = ScreenUtil.dp2px(4f);// 进度颜色的宽度

    private int centerX;
    private int centerY;
    private int radius;

    private int progress = 0;
    private int maxProgress = 100;

    private int headColor = Color.parseColor("#FF6713");
    private int tailColor = Color.parseColor("#FFB013");
    private int bgColor = Color.parseColor("#00000000");

    private Matrix matrix;
    private SweepGradient gradient;
    private float startAngle = 270;
    private int[] colors;
    private float[] positions;
    private boolean colorNeedRotate = false;//进度渐变时是否旋转
    private boolean spinning;//设置为自动旋转
    private float spinAngle;//自动旋转的角度
    private boolean antiClockwise;//逆时针旋转

    public CommunityTimerProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommunityTimerProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(840);
        // Each attribute falls back to the field's current default; initPaint must run after this
        // because it reads these values.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommunityTimerProgress, defStyleAttr, 0);
        if (typedArray != null) {
            headColor = typedArray.getColor(R.styleable.CommunityTimerProgress_ctp_bar_head_color, headColor);
            tailColor = typedArray.getColor(R.styleable.CommunityTimerProgress_ctp_bar_tail_color, tailColor);
            bgColor = typedArray.getColor(R.styleable.CommunityTimerProgress_ctp_bg_color, bgColor);
            startAngle = typedArray.getFloat(R.styleable.CommunityTimerProgress_ctp_start_angle, startAngle);
            strokeWidth = typedArray.getDimension(R.styleable.CommunityTimerProgress_ctp_color_stroke, strokeWidth);
            typedArray.recycle();
        }
        initPaint();
        MethodBeat.o(840);
    }

    private void initPaint() {
        MethodBeat.i(841);
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(strokeWidth);
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        matrix = new Matrix();
        // A start angle of 0 spreads the two colors evenly; otherwise the stops sit at 0,
        // startAngle/360 and 1, so the default 270 puts head at 0°, tail at 270° where the arc
        // begins, and head again at 360°.
        if (startAngle == 0) {
            colors = new int[]{headColor, tailColor};
            positions = null;
        } else {
            float pos = startAngle / 360f;
            colors = new int[]{headColor, tailColor, headColor};
            positions = new float[]{0, pos, 1};
        }
        MethodBeat.o(841);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        MethodBeat.i(842);
        super.onLayout(changed, left, top, right, bottom);
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;

        // The larger padding per axis is taken off the half size and the smaller result wins:
        // 100x80 with 10 px padding gives h 40, v 30, radius 30. Strokes are centered on the path,
        // so padding must cover half the stroke width.
        int h = (centerX - (getPaddingLeft() > getPaddingRight() ? getPaddingLeft() : getPaddingRight()));
        int v = (centerY - (getPaddingTop() > getPaddingBottom() ? getPaddingTop() : getPaddingBottom()));
        radius = h > v ? v : h;

        // Rebuilt here because the gradient is centered on the view, whose center is known only
        // after layout.
        gradient = new SweepGradient(centerX, centerY, colors, positions);
        MethodBeat.o(842);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodBeat.i(843);
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, bgPaint);
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        float degree = 0;
        if (!spinning) {
            // maxProgress of zero or less gives no arc instead of a divide by zero. Division is
            // integer: 33 of 100 gives 11880 / 100 = 118 degrees.
            if (maxProgress > 0) {
                degree = progress * 360 / maxProgress;
            }
            // Rotating the gradient by the sweep moves its stops with the arc end; otherwise the
            // matrix keeps its last rotation, identity until first set.
            if (colorNeedRotate) {
                matrix.setRotate(degree, centerX, centerY);
            }
        } else {
            if (colorNeedRotate) {
                matrix.setRotate(spinAngle, centerX, centerY);
            }
        }

        gradient.setLocalMatrix(matrix);
        progressPaint.setShader(gradient);
        // A negative sweep draws counter-clockwise from startAngle.
        if(antiClockwise){
            canvas.drawArc(oval, startAngle, spinning ? -spinAngle : -degree, false, progressPaint);
        }else {
            canvas.drawArc(oval, startAngle, spinning ? spinAngle : degree, false, progressPaint);
        }
        MethodBeat.o(843);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * postInvalidate allows calls off the UI thread; this also leaves spinning mode so the arc
     * follows progress again.
     */
    public void setProgress(int progress) {
        MethodBeat.i(844);
        spinning = false;
        this.progress = progress;
        postInvalidate();
        MethodBeat.o(844);
    }

    public void setAnti(boolean antiClockwise) {
        this.antiClockwise = antiClockwise;
    }

    public void setColorNeedRotate(boolean colorNeedRotate) {
        this.colorNeedRotate = colorNeedRotate;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * Both paints change but radius is not recomputed, so padding must still cover half the new
     * width.
     */
    public void setStrokeWidth(int width) {
        MethodBeat.i(845);
        strokeWidth = width;
        bgPaint.setStrokeWidth(width);
        progressPaint.setStrokeWidth(width);
        invalidate();
        MethodBeat.o(845);
    }
}
