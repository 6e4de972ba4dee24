/*
 * Vertical floating tip made of a text line and an arrow image inflated from a layout; setTitle
 * replaces the text.
 */
package com.fenlano.bumblebee.video.timer.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.video.R;

/**
 * 悬浮提示
 */
public class TimerTipsView extends LinearLayout {
    private TextView tipsText;
    private ImageView arrowView;

    /**
     * There is no one-argument constructor, so the view is always built with an AttributeSet, as
     * when inflated from XML.
     */
    public TimerTipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(2059);
        initViews(context);
        MethodBeat.o(2059);
    }

    protected void initViews(Context context) {
        MethodBeat.i(2060);
        // Inflating with this as root attaches the layout's children directly, so root is this
        // view and the lookups search its new children.
        View root = LayoutInflater.from(context).inflate(R.layout.munity_timer_tips_layout, this);
        tipsText = (TextView) root.findViewById(R.id.tv_tips);
        arrowView = (ImageView) root.findViewById(R.id.iv_arraw);
        // Setting orientation after inflation still applies, since it only affects the next layout
        // pass.
        setOrientation(LinearLayout.VERTICAL);
        MethodBeat.o(2060);
    }

    public void setTitle(String title) {
        MethodBeat.i(2061);
        tipsText.setText(title);
        MethodBeat.o(2061);
    }

    @Override
    protected void onDetachedFromWindow() {
        MethodBeat.i(2062);
        super.onDetachedFromWindow();
        removeCallbacks(null);
        MethodBeat.o(2062);
    }
}
