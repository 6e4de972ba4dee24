/*
 * AppCompatTextView that paints a shadow, a rounded background and a border under its text through
 * a QkViewHelper built in each constructor. onDraw lets the helper paint before the text is drawn.
 * Touch events and setSelected feed the helper's selection logic, which changes the background's
 * selected look and redraws. setPadding pads every side by the shadow size so that the text stays
 * clear of the shadow.
 */
package com.norvarel.qkui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 可绘制背景、圆角、阴影、border 的TextView
 */
public class QkTextView extends AppCompatTextView {

    /**
     * Null until initHelper runs after the superclass constructor returns.
     */
    QkViewHelper helper;

    public QkViewHelper getHelper() {
        return helper;
    }

    /**
     * Code-only constructor: initHelper gets null attributes, so every styled value takes its
     * default.
     */
    public QkTextView(Context context) {
        super(context);
        MethodBeat.i(3691);
        initHelper(context, null);
        MethodBeat.o(3691);
    }

    public QkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(3692);
        initHelper(context, attrs);
        MethodBeat.o(3692);
    }

    public QkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(3693);
        initHelper(context, attrs);
        MethodBeat.o(3693);
    }

    private void initHelper(Context context, AttributeSet attrs){
        MethodBeat.i(3694);
        // No setWillNotDraw call is made here, unlike the layouts, since TextView already draws
        // its own content.
        helper = new QkViewHelper(this);
        helper.init(context, attrs);
        MethodBeat.o(3694);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        MethodBeat.i(3695);
        if(helper != null){
            // The shadow size is added to every side on each call, so padding read back already
            // includes it. During the superclass constructor helper is null and the values are
            // applied unchanged.
            int padding = helper.getShadowPadding() ;
            super.setPadding(left + padding, top +padding, right +padding, bottom +padding);
        }else {
            super.setPadding(left, top, right, bottom);
        }
        MethodBeat.o(3695);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodBeat.i(3696);
        if (getVisibility() == View.GONE || getVisibility()  == View.INVISIBLE) {
            super.onDraw(canvas);
            MethodBeat.o(3696);
            return;
        }
        try {
            // The helper paints before super.onDraw, so the text is drawn over the background.
            // Exceptions are printed and the text still draws.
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
        MethodBeat.o(3696);
    }

    /**
     * 处理触屏状态
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodBeat.i(3697);
        // The pressed look is updated before TextView's own touch handling, whose result is
        // returned.
        if(helper != null){
            helper.handleTouch(event);
        }
        boolean handled = super.onTouchEvent(event);
        MethodBeat.o(3697);
        return handled;
    }

    @Override
    public void setSelected(boolean selected) {
        MethodBeat.i(3698);
        // Runs first so that view.isSelected() holds the new value in updateSelected.
        super.setSelected(selected);

        if(helper != null) {
            helper.updateSelected(selected);
        }
        MethodBeat.o(3698);
    }
}
