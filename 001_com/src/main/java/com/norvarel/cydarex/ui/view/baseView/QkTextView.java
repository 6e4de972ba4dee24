/*
 * AppCompatTextView that draws a QkViewHelper background, shadow and border under its text. The
 * helper is created in each constructor, drawn at the start of onDraw, and updated on touch and
 * selection.
 */
package com.norvarel.cydarex.ui.view.baseView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class QkTextView extends AppCompatTextView {
    QkViewHelper helper;

    public QkViewHelper getHelper() {
        return helper;
    }

    public QkTextView(Context context) {
        super(context);
        initHelper(context, null);
    }

    public QkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper(context, attrs);
    }

    public QkTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelper(context, attrs);
    }

    /**
     * No setWillNotDraw call here, since a TextView already runs onDraw.
     */
    private void initHelper(Context context, AttributeSet attrs) {
        helper = new QkViewHelper(this);
        helper.initAttributes(context, attrs);
    }


    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Every side gets the shadow size on top of the given value; e.g. shadow 6 and top 4 give
        // 10.
        if (helper != null) {
            super.setPadding(left + helper.getPadding(), top + helper.getPadding(), right + helper.getPadding(), bottom + helper.getPadding());
        } else {
            super.setPadding(left, top, right, bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing the helper before super keeps the text above the background; helper errors are
        // printed and the text still draws.
        if (getVisibility() != GONE && getVisibility() != INVISIBLE) {
            try {
                if (helper != null && getVisibility() == VISIBLE) {
                    helper.draw(canvas);
                    canvas.save();
                    canvas.restore();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // super handles the event before the helper; its result is what gets returned.
        boolean flag = super.onTouchEvent(event);
        if (helper != null) {
            helper.onTouch(event);
        }
        return flag;
    }

    @Override
    public void setSelected(boolean selected) {
        // Calling super first lets the helper's isSelected check see the new state.
        super.setSelected(selected);
        if (helper != null) {
            helper.setPressed(selected);
        }
    }
}
