/*
 * Draws a ring progress indicator: a full background circle in bgColor, then an arc from
 * startAngle whose stroke is shaded by a SweepGradient running from headColor to tailColor. The
 * constructor reads colors, angle, stroke width and direction from styled attributes. initPaints
 * turns them into paints and gradient arrays, and onSizeChanged derives the center, radius and
 * gradient that onDraw uses. Two inputs feed the arc: setProgress stores an integer against
 * maxProgress, and animateProgress stores a 0..1 fraction as animSweep. The animating flag picks
 * which one onDraw reads.
 */
package com.fenlano.bumblebee.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.common.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 带有颜色渐变的进度条
 */
public class BumblebeeGradientProgress extends View {

  private Paint bgPaint;
  private Paint progressPaint;
  private int center_x;
  private int center_y;
  private int radius; // 圆的半径
  /**
   * 圆环默认宽度
   */
  private float strokeWidth = ScreenUtil.dp2px(4f);

  private boolean anticlockwise;
  private int progress = 0;
  private int maxProgress = 100;
  /**
   * Canvas arc angle in degrees, where 0 points right and angles grow clockwise, so the default
   * 270 starts at the top.
   */
  private float startAngle = 270;
  /**
   * Selects animSweep over progress in onDraw; animateProgress sets it and setProgress clears it.
   */
  private boolean animating;
  private float animSweep;
  private SweepGradient sweepGradient;
  private boolean rotateColors = false; // 前端和尾部相接部分是否需要变色
  private Matrix rotateMatrix;

  /**
   * 开始颜色值
   */
  private int headColor;

  /**
   * 结束颜色值
   */
  private int tailColor;

  /**
   * 圆弧背景色值
   */
  private int bgColor = 0;

  private int[] gradientColors;
  private float[] gradientPositions;


  public BumblebeeGradientProgress(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    MethodBeat.i(3430);
    // Resource colors are read first so any color attribute missing from the XML keeps them.
    headColor = getContext().getResources().getColor(R.color.color_FF6713);
    tailColor = getContext().getResources().getColor(R.color.color_FFB013);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommunityTimerProgress, defStyleAttr, 0);
    if (typedArray != null) {
      headColor = typedArray.getColor(R.styleable.CommunityTimerProgress_ctp_bar_head_color, headColor);
      tailColor = typedArray.getColor(R.styleable.CommunityTimerProgress_ctp_bar_tail_color, tailColor);
      bgColor = typedArray.getColor(R.styleable.CommunityTimerProgress_ctp_bg_color, bgColor);
      startAngle = typedArray.getFloat(R.styleable.CommunityTimerProgress_ctp_start_angle, startAngle);
      strokeWidth = typedArray.getDimension(R.styleable.CommunityTimerProgress_ctp_color_stroke, strokeWidth);
      anticlockwise = typedArray.getBoolean(R.styleable.CommunityTimerProgress_ctp_is_anticlockwise, false);
      typedArray.recycle();
    }
    initPaints();
    MethodBeat.o(3430);
  }

  public BumblebeeGradientProgress(Context context) {
    this(context, null);
  }

  public BumblebeeGradientProgress(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Runs after the attributes are read because it copies stroke width, colors and start angle into
   * the paints and gradient arrays. A non-zero startAngle puts tailColor at startAngle/360 of the
   * sweep with headColor at both ends, so 270 gives positions 0, 0.75 and 1; zero spreads the two
   * colors evenly.
   */
  private void initPaints() {
    MethodBeat.i(3431);
    bgPaint = new Paint();
    bgPaint.setStyle(Paint.Style.STROKE);
    bgPaint.setStrokeWidth(strokeWidth);
    bgPaint.setAntiAlias(true);
    bgPaint.setColor(bgColor);

    progressPaint = new Paint();
    progressPaint.setAntiAlias(true);  // 抗锯齿
    progressPaint.setStrokeWidth(strokeWidth); // 边框宽度
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setStrokeCap(Paint.Cap.ROUND);  // 改变笔触
    rotateMatrix = new Matrix();
    if (startAngle == 0) {
      gradientColors = new int[]{headColor, tailColor};
      gradientPositions = null;

    } else {
      float position = startAngle / 360f;
      gradientColors = new int[]{headColor, tailColor, headColor};
      gradientPositions = new float[]{0, position, 1f};
    }
    MethodBeat.o(3431);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    MethodBeat.i(3432);
    super.onSizeChanged(w, h, oldw, oldh);
    center_x = getMeasuredWidth() / 2;
    center_y = getMeasuredHeight() / 2;
    int pl = getPaddingLeft() > getPaddingRight() ? getPaddingLeft() : getPaddingRight();
    int pt = getPaddingTop() > getPaddingBottom() ? getPaddingTop() : getPaddingBottom();
    radius = center_x - pl > center_y - pt ? center_y - pt : center_x - pl;
    radius -= strokeWidth / 2;
    sweepGradient = new SweepGradient(center_x, center_y, gradientColors, gradientPositions);
    MethodBeat.o(3432);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    MethodBeat.i(3433);
    super.onDraw(canvas);
    // 绘制圆圈，进度条背景
    canvas.drawCircle(center_x, center_y, radius, bgPaint);
    RectF oval = new RectF(center_x - radius, center_y - radius, center_x + radius, center_y + radius);  // 用于定义的圆弧的形状和大小的界限

    // 设置渐变的范围
    int progressAngle = 0;
    // Integer math truncates: progress 33 of 100 gives 11880 / 100 = 118 degrees, and a
    // maxProgress of zero or less leaves the angle at 0.
    if (!animating) {
      if (maxProgress > 0) {
        // Progress at or above maxProgress draws a full ring; 150 of 100 draws 360 degrees.
        progressAngle = Math.min(progress, maxProgress) * 360 / maxProgress;
      }
      if (rotateColors) {
        // 关于中心点旋转
        rotateMatrix.setRotate(progressAngle, center_x, center_y);
      }
    } else if (rotateColors) {
      rotateMatrix.setRotate(animSweep, center_x, center_y);
    }
    // Setting the shader on each draw picks up a gradient replaced by onSizeChanged or
    // setGradientColors; without rotateColors the matrix is left unchanged.
    sweepGradient.setLocalMatrix(rotateMatrix);
    progressPaint.setShader(sweepGradient);
    // A negative sweep makes drawArc run counterclockwise from startAngle.
    if (anticlockwise) {
      // 根据进度画圆弧
      canvas.drawArc(oval, startAngle, animating ? -animSweep : -progressAngle, false, progressPaint);
    } else {
      canvas.drawArc(oval, startAngle, animating ? animSweep : progressAngle, false, progressPaint);
    }
    MethodBeat.o(3433);
  }

  public int getProgress() {
    return progress;
  }

  /**
   * Negative values clamp to 0; there is no upper clamp here, and onDraw draws larger values as a
   * full ring. This also leaves animation mode.
   */
  public void setProgress(int progress) {
    MethodBeat.i(3434);
    if (progress < 0) {
      progress = 0;
    }
    animating = false;
    this.progress = progress;
    postInvalidate();
    MethodBeat.o(3434);
  }

  /**
   * Only stored; the new direction shows on the next redraw.
   */
  public void setAnti(boolean anti) {
    this.anticlockwise = anti;
  }

  public void setProgressWithAnim(float percent) {
    MethodBeat.i(3435);
    animateProgress(percent, anticlockwise);
    MethodBeat.o(3435);
  }

  /**
   * Percent is clamped to 0..1. While animating, onDraw draws animSweep (0.5 gives 180 degrees)
   * and ignores progress.
   */
  public void animateProgress(float percent, boolean anti) {
    MethodBeat.i(3436);
    if (percent < 0) {
      percent = 0;
    }
    if (percent > 1) {
      percent = 1;
    }
    animating = true;
    anticlockwise = anti;
    animSweep = 360 * percent;
    // Keeps getProgress in step with the fraction, e.g. 0.5 of 100 gives 50; the cast truncates.
    progress = (int) (maxProgress * percent);
    postInvalidate();
    MethodBeat.o(3436);
  }

  public void setColorNeedRotate(boolean need) {
    rotateColors = need;
  }

  public int getMaxProgress() {
    return maxProgress;
  }

  public void setMaxProgress(int maxProgress) {
    this.maxProgress = maxProgress;
  }

  public void setStrokeWidth(int strokeWidth) {
    MethodBeat.i(3437);
    this.strokeWidth = strokeWidth;
    bgPaint.setStrokeWidth(strokeWidth);
    progressPaint.setStrokeWidth(strokeWidth);
    // invalidate, unlike the postInvalidate used by the other setters, must be called on the UI
    // thread.
    invalidate();
    MethodBeat.o(3437);
  }

  public void setGradientColors(int[] gradientColors, float[] gradientPositions) {
    MethodBeat.i(3438);
    this.gradientColors = gradientColors;
    this.gradientPositions = gradientPositions;
    // Null positions spread the colors evenly. Before the first layout the center is (0, 0), but
    // onSizeChanged rebuilds the gradient from these same arrays, so they still apply.
    sweepGradient = new SweepGradient(center_x, center_y, this.gradientColors, this.gradientPositions);
    progressPaint.setShader(sweepGradient);
    postInvalidate();
    MethodBeat.o(3438);
  }
}
