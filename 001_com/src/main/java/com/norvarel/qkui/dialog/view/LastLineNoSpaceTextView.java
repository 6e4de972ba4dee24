/*
 * Shrinks a TextView's measured height by the space left below the last line's glyphs, such as
 * extra line spacing, so the view ends where the text ends. onMeasure lets TextView measure first,
 * then subtracts getLastLineSpace, which reads that fresh measurement.
 */
package com.norvarel.qkui.dialog.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class LastLineNoSpaceTextView extends TextView {
    private Rect textBounds;

    public LastLineNoSpaceTextView(Context context) {
        this(context, null);
    }

    public LastLineNoSpaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LastLineNoSpaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(3617);
        textBounds = new Rect();
        MethodBeat.o(3617);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodBeat.i(3618);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int newHeight = getMeasuredHeight() - getLastLineSpace();
        setMeasuredDimension(getMeasuredWidth(), newHeight);
        MethodBeat.o(3618);
    }

    /**
     * Space left below the last line's descent, trimmed off the measured height.
     */
    public int getLastLineSpace() {
        MethodBeat.i(3619);
        int lastLine = getLineCount() - 1;
        if (lastLine < 0) {
            MethodBeat.o(3619);
            return 0;
        }

        final Layout layout = getLayout();

        // getLineBounds returns the line's baseline and fills textBounds with the line box.
        int lineTop = getLineBounds(lastLine, textBounds);
        // If the measured height differs from the layout's height, for example because of padding,
        // nothing is trimmed.
        if (getMeasuredHeight() != layout.getHeight()) {
            MethodBeat.o(3619);
            return 0;
        }

        int lastLineBase = lineTop + layout.getPaint().getFontMetricsInt().descent;

        // For example, a baseline of 40 plus a descent of 8 gives 48; a line box ending at 56
        // leaves 8 pixels to trim.
        int bottomSpace = textBounds.bottom - lastLineBase;
        MethodBeat.o(3619);
        return bottomSpace;
    }
}
