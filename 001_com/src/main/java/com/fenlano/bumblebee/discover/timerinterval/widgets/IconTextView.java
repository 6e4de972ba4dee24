/*
 * Builds a compound view that inflates a fixed layout into itself and keeps the text and icon
 * children it finds there; callers then change them through setText and setImage. Every
 * constructor routes to the three-argument one, so inflation happens once per instance, before any
 * setter can run.
 */
package com.fenlano.bumblebee.discover.timerinterval.widgets;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.discover.R;

/**
 * 代表 icon + text 的显示布局
 */
public class IconTextView extends FrameLayout {

    protected TextView textView;
    protected ImageView iconView;

    public IconTextView(@NonNull Context context) {
        this(context, null);
    }

    public IconTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(796);
        initView();
        MethodBeat.o(796);
    }

    /**
     * 初始化 View
     */
    private void initView() {
        MethodBeat.i(797);
        // Passing this as the root attaches the inflated children directly under this FrameLayout,
        // which is why the lookups below find them.
        LayoutInflater.from(getContext()).inflate(getLayoutRes(), this);
        textView = findViewById(R.id.tv_text);
        iconView = findViewById(R.id.iv_icon);
        MethodBeat.o(797);
    }

    @LayoutRes
    private int getLayoutRes() {
        return R.layout.discover_view_time_interval_reward;
    }

    /**
     * 设置文字
     */
    public void setText(String text) {
        MethodBeat.i(798);
        textView.setText(text);
        MethodBeat.o(798);
    }

    /**
     * 更新图标
     */
    @SuppressWarnings("deprecation")
    public void setImage(@DrawableRes int resourceId) {
        MethodBeat.i(799);
        // Loads the drawable through the context resources on each call; an id that does not exist
        // makes the resource lookup throw.
        iconView.setImageDrawable(getContext().getResources().getDrawable(resourceId));
        MethodBeat.o(799);
    }
}
