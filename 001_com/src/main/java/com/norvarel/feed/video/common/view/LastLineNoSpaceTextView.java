/*
 * Text view that trims the blank space left below the last line's descent from its measured
 * height, so the text ends flush with its bottom. onMeasure lets TextView measure normally, then
 * asks getLastLineSpace how many pixels sit between the last line's descent and that line's bottom
 * bound, and subtracts them. The textBounds rectangle is reused as scratch space for getLineBounds
 * on every measure.
 */
package com.norvarel.feed.video.common.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class LastLineNoSpaceTextView extends AppCompatTextView {
  private Rect textBounds;

  public LastLineNoSpaceTextView(Context context) {
    super(context);
    MethodBeat.i(4008);
    initBounds();
    MethodBeat.o(4008);
  }

  public LastLineNoSpaceTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    MethodBeat.i(4009);
    initBounds();
    MethodBeat.o(4009);
  }

  public LastLineNoSpaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    MethodBeat.i(4010);
    initBounds();
    MethodBeat.o(4010);
  }

  private void initBounds() {
    MethodBeat.i(4011);
    textBounds = new Rect();
    MethodBeat.o(4011);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    MethodBeat.i(4012);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Measure first so the layout and the measured height exist before the gap below the last line
    // is computed.
    int lastLineSpace = getLastLineSpace();
    int measuredHeight = getMeasuredHeight();
    int startHeight = measuredHeight - lastLineSpace;
    setMeasuredDimension(getMeasuredWidth(), startHeight);
    MethodBeat.o(4012);
  }

  public int getLastLineSpace() {
    MethodBeat.i(4013);
    // getLineCount is 0 when there is no layout yet, so an empty or unlaid view trims nothing, and
    // the layout used below is present.
    int lastLine = getLineCount() - 1;
    if (lastLine < 0) {
      MethodBeat.o(4013);
      return 0;
    }

    Layout layout = getLayout();
    int lineBounds = getLineBounds(lastLine, textBounds);
    int measuredHeightExcludePadding = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    // Trimming only happens when the height inside the padding equals the text layout's height;
    // any other measured height gets no trim.
    if (measuredHeightExcludePadding != layout.getHeight()) {
      MethodBeat.o(4013);
      return 0;
    }

    Paint paint = layout.getPaint();
    Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
    // getLineBounds returned the last line's baseline, so adding the descent gives where its
    // glyphs end.
    lineBounds += fontMetricsInt.descent;
    Rect bounds = textBounds;
    int bottom = bounds.bottom;
    // Example: bottom bound 120, baseline 100, descent 8, so 120 - 108 = 12 pixels are removed
    // from the height.
    int ret = bottom - lineBounds;
    MethodBeat.o(4013);
    return ret;
  }
}
