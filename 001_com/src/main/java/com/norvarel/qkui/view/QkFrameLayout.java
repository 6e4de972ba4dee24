/*
 * FrameLayout that draws a shadow, a rounded background and a border under its children through a
 * QkViewHelper created in its constructors. onDraw hands the canvas to the helper before the
 * normal draw. Touches and setSelected both reach the helper's selection logic, which swaps the
 * background to its selected look and triggers a redraw. setPadding reserves room for the shadow
 * by adding its size to every side.
 */
package com.norvarel.qkui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 可绘制背景、圆角、阴影、border 的FrameLayout
 */
public class QkFrameLayout extends FrameLayout {

    /**
     * Assigned in initHelper, after the superclass constructor; any override that runs earlier
     * sees null.
     */
    QkViewHelper helper;
    public QkViewHelper getHelper() {
        return helper;
    }

    public QkFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(3642);
        initHelper(context, attrs);
        MethodBeat.o(3642);
    }

    public QkFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(3643);
        initHelper(context, attrs);
        MethodBeat.o(3643);
    }

    private void initHelper(Context context, AttributeSet attrs){
        MethodBeat.i(3644);
        helper = new QkViewHelper(this);
        helper.init(context, attrs);
        // Without this call a ViewGroup skips onDraw and the helper's decoration would never
        // appear.
        setWillNotDraw(false);
        MethodBeat.o(3644);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        MethodBeat.i(3645);
        if(helper != null){
            // The shadow size is added on every call, so padding read back from the view already
            // includes it. Before the helper exists the arguments are used unchanged.
            int padding = helper.getShadowPadding() ;
            super.setPadding(left + padding, top +padding, right +padding, bottom +padding);
        }else {
            super.setPadding(left, top, right, bottom);
        }
        MethodBeat.o(3645);
    }

    /**
     * 绘制
     * @param canvas
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        MethodBeat.i(3646);
        if (getVisibility() == View.GONE || getVisibility()  == View.INVISIBLE) {
            super.onDraw(canvas);
            MethodBeat.o(3646);
            return;
        }
        try {
            // Painting happens before super.onDraw so children and content draw over the
            // decoration. An exception from the helper is printed and the normal draw goes on.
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
        MethodBeat.o(3646);
    }

    /**
     * 处理触屏状态
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodBeat.i(3647);
        // The pressed look is updated first; the result returned is only the superclass's.
        if(helper != null){
            helper.handleTouch(event);
        }
        boolean handled = super.onTouchEvent(event);
        MethodBeat.o(3647);
        return handled;
    }

    /**
     * 设置是否被选中
     */
    @Override
    public void setSelected(boolean selected) {
        MethodBeat.i(3648);
        // Calling the superclass first makes view.isSelected() report the new value inside
        // updateSelected.
        super.setSelected(selected);

        if(helper != null) {
            helper.updateSelected(selected);
        }
        MethodBeat.o(3648);
    }
}
