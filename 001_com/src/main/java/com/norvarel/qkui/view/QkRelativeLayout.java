/*
 * RelativeLayout whose shadow, rounded background and border are drawn by a QkViewHelper set up in
 * each constructor. onDraw lets the helper paint before the normal drawing. Touch events and
 * setSelected both pass through the helper, which updates the background's selected look and
 * invalidates the view. setPadding adds the shadow size on all sides so children clear the shadow.
 */
package com.norvarel.qkui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 可绘制背景、圆角、阴影、border 的RelativeLayout
 */
public class QkRelativeLayout extends RelativeLayout {

    /**
     * Set by initHelper once the superclass constructor has finished, so it is null during that
     * constructor.
     */
    QkViewHelper helper;
    public QkViewHelper getHelper() {
        return helper;
    }

    public QkRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(3657);
        initHelper(context, attrs);
        MethodBeat.o(3657);
    }

    public QkRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(3658);
        initHelper(context, attrs);
        MethodBeat.o(3658);
    }

    private void initHelper(Context context, AttributeSet attrs){
        MethodBeat.i(3659);
        helper = new QkViewHelper(this);
        helper.init(context, attrs);
        // Clearing this flag is needed for a ViewGroup to run onDraw at all, which is where the
        // helper paints.
        setWillNotDraw(false);
        MethodBeat.o(3659);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        MethodBeat.i(3660);
        if(helper != null){
            // Every call adds the shadow size to each side, so padding read back already includes
            // it. With no helper yet, the arguments pass through as they are.
            int padding = helper.getShadowPadding() ;
            super.setPadding(left + padding, top +padding, right +padding, bottom +padding);
        }else {
            super.setPadding(left, top, right, bottom);
        }
        MethodBeat.o(3660);
    }

    /**
     * 绘制
     * @param canvas
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        MethodBeat.i(3661);
        if (getVisibility() == View.GONE || getVisibility()  == View.INVISIBLE) {
            super.onDraw(canvas);
            MethodBeat.o(3661);
            return;
        }
        try {
            // The helper draws before super.onDraw so content appears over the decoration.
            // Exceptions are printed and the normal draw continues.
            if (helper != null && getVisibility() == View.VISIBLE) {
                //绘制背景、边框和阴影
                helper.draw(canvas);
                canvas.save();
                canvas.restore();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDraw(canvas);
        MethodBeat.o(3661);
    }

    /**
     * 处理触屏状态
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodBeat.i(3662);
        // The helper changes the pressed look first; only the superclass decides the returned
        // value.
        if(helper != null){
            helper.handleTouch(event);
        }
        boolean handled = super.onTouchEvent(event);
        MethodBeat.o(3662);
        return handled;
    }

    /**
     * 设置是否被选中
     */
    @Override
    public void setSelected(boolean selected) {
        MethodBeat.i(3663);
        // The superclass updates the state first so that view.isSelected() returns the new value
        // when the helper reads it.
        super.setSelected(selected);

        if(helper != null) {
            helper.updateSelected(selected);
        }
        MethodBeat.o(3663);
    }
}
