/*
 * Text button that paints its own rounded-rectangle fill behind the text, with default, pressed
 * and disabled colors taken from styled attributes. Once a click listener is set, onTouchEvent
 * tracks the pressed flag and fires the click itself. onDraw reads that flag and the enabled state
 * to pick the fill, then lets TextView draw the text on top.
 */
package com.fenlano.bumblebee.common.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norvarel.open.common.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 带上下左右圆角的按钮
 */
@SuppressLint("AppCompatCustomView")
public class FilletBtView extends TextView {

  private Paint fillPaint;
  private RectF rect;

  // 填充的圆角半径
  private float radius = 5;

  // 默认填充颜色
  private int defaultColor;

  // 按下填充颜色
  private int pressedColor;

  // Disabled情况填充颜色
  private int disabledColor;

  /**
   * Changed only by the listener branch of onTouchEvent, so without a listener the fill never
   * shows pressedColor.
   */
  private boolean pressed;
  private View.OnClickListener clickListener;

  public FilletBtView(Context context) {
    super(context);
    MethodBeat.i(3458);
    fillPaint = new Paint();
    rect = new RectF();
    initAttributes(null, 0);
    MethodBeat.o(3458);
  }

  public FilletBtView(Context context, AttributeSet attrs) {
    super(context, attrs);
    MethodBeat.i(3459);
    fillPaint = new Paint();
    rect = new RectF();
    initAttributes(attrs, 0);
    MethodBeat.o(3459);
  }

  public FilletBtView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    MethodBeat.i(3460);
    fillPaint = new Paint();
    rect = new RectF();
    initAttributes(attrs, defStyle);
    MethodBeat.o(3460);
  }

  private void initAttributes(AttributeSet attrs, int defStyle) {
    MethodBeat.i(3461);
    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FilletBtView, defStyle, 0);
    this.radius = typedArray.getDimension(R.styleable.FilletBtView_fillet, radius);
    defaultColor = typedArray.getColor(R.styleable.FilletBtView_defaultColor, getResources().getColor(R.color.green_main_35AF5D));
    pressedColor = typedArray.getColor(R.styleable.FilletBtView_pressedColor, getResources().getColor(R.color.green_main_35AF5D_30));
    // -1 means no disabled color; as -1 is also opaque white, white set as the disabled color is
    // treated as unset.
    disabledColor = typedArray.getColor(R.styleable.FilletBtView_disabledColor, -1);
    typedArray.recycle();
    // 设置默认背景色为透明
    this.setBackgroundColor(0x00000000);
    MethodBeat.o(3461);
  }

  public void setDisabledColor(int disabledColor) {
    this.disabledColor = disabledColor;
  }

  /**
   * Stored without a redraw; the new radius appears on the next draw.
   */
  public void setFillet(float fillet) {
    this.radius = fillet;
  }

  /**
   * Kept here instead of passed to TextView, so the base class never gets a listener and
   * onTouchEvent is the only place clicks fire.
   */
  @Override
  public void setOnClickListener(View.OnClickListener listener) {
    this.clickListener = listener;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    MethodBeat.i(3462);
    // With a listener, every touch is consumed and the click fires on an ACTION_UP inside the
    // bounds, and only when enabled.
    boolean condition = true;
    if (clickListener != null) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          pressed = true;
          invalidate();
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
          pressed = false;
          invalidate();
          // A pointer lifted outside the bounds, or a cancel, clears the pressed look without
          // clicking.
          if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()
              && event.getX() >= 0 && event.getX() <= getWidth()
              && event.getY() >= 0 && event.getY() <= getHeight()) {
            clickListener.onClick(this);
          }
          break;
        default:
          break;
      }
    } else {
      condition = super.onTouchEvent(event);
    }
    MethodBeat.o(3462);
    return condition;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    MethodBeat.i(3463);
    // Disabled without a disabled color falls back to the enabled colors, pressed state included.
    if (isEnabled()) {
      if (pressed) {
        fillPaint.setColor(pressedColor);
      } else {
        fillPaint.setColor(defaultColor);
      }
    } else if (disabledColor != -1) {
      fillPaint.setColor(disabledColor);
    } else if (pressed) {
      fillPaint.setColor(pressedColor);
    } else {
      fillPaint.setColor(defaultColor);
    }

    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setAntiAlias(true);
    rect.set(0, 0, getWidth(), getHeight());
    canvas.drawRoundRect(rect, radius, radius, fillPaint);
    // The fill is drawn first so TextView's text lands over it.
    super.onDraw(canvas);
    MethodBeat.o(3463);
  }
}
