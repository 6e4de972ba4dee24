/*
 * RelativeLayout whose background, shadow, border and pressed look are drawn by a QkViewHelper.
 * The helper is built after super in each constructor, drawn in onDraw beneath the children, and
 * told of each touch and selection change.
 */
package com.norvarel.cydarex.ui.view.baseView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class QkRelativeLayout extends RelativeLayout {
    QkViewHelper helper;

    public QkViewHelper getHelper() {
        return helper;
    }

    public QkRelativeLayout(Context context) {
        super(context);
        initHelper(context, null);
    }

    public QkRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper(context, attrs);
    }

    public QkRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelper(context, attrs);
    }

    /**
     * Assigning helper before initAttributes lets the padding re-set inside it reach this class's
     * setPadding with the helper present.
     */
    private void initHelper(Context context, AttributeSet attrs) {
        helper = new QkViewHelper(this);
        helper.initAttributes(context, attrs);
        // Without this, the layout would never call onDraw, and the helper's drawing would not
        // appear.
        setWillNotDraw(false);
    }


    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The shadow size is added on each side; until helper exists, padding passes through
        // unchanged.
        if (helper != null) {
            super.setPadding(left + helper.getPadding(), top + helper.getPadding(), right + helper.getPadding(), bottom + helper.getPadding());
        } else {
            super.setPadding(left, top, right, bottom);
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        if (getVisibility() != GONE && getVisibility() != INVISIBLE) {
            // The helper's drawing is wrapped so an exception is only printed and the layout's own
            // drawing goes on.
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
        // The helper sees the event before super handles it.
        if (helper != null) {
            helper.onTouch(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setSelected(boolean selected) {
        // The helper reads isSelected, so super must update it first; a selected layout keeps its
        // pressed look.
        super.setSelected(selected);
        if(helper!=null){
            helper.setPressed(selected);
        }
    }
}
