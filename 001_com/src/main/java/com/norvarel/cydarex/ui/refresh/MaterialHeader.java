package com.norvarel.cydarex.ui.refresh;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/** A refresh header in the Material style: a round spinner that follows the pull and turns while refreshing. */
public class MaterialHeader extends FrameLayout implements RefreshHeader {
    private final ProgressBar spinner;
    /**
     * A single colour until setColorSchemeColors; colorIndex picks the current one.
     */
    private int[] colors = {Color.DKGRAY};
    private int colorIndex;

    public MaterialHeader(Context context) {
        super(context);
        spinner = new ProgressBar(context);
        // A 36 dp spinner: at density 3 that is 108 px, with 36 px of padding above and below.
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        int pad = size / 3;
        setPadding(0, pad, 0, pad);
        addView(spinner, new LayoutParams(size, size, Gravity.CENTER));
        // Hidden until the list is pulled down or a refresh starts.
        spinner.setVisibility(INVISIBLE);
    }

    public MaterialHeader setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors;
            colorIndex = 0;
            tint();
        }
        return this;
    }

    private void tint() {
        if (spinner.getIndeterminateDrawable() != null) {
            // The modulo cycles the colours, one per finished refresh: with 3 colours the 4th
            // refresh uses the first again. Skipped when there is no indeterminate drawable.
            spinner.getIndeterminateDrawable().setTint(colors[colorIndex % colors.length]);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate: the header moves with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        setColorSchemeColors(colors);
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        spinner.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        // One full turn at 100% pull; pulling further turns it no more.
        spinner.setRotation(360 * Math.min(percent, 1f));
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        spinner.setVisibility(VISIBLE);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        colorIndex++;
        tint();
        // A delay of 0 ms, so the layout closes the header without waiting.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (newState == RefreshState.None) {
            // Hidden again once the layout is back at rest.
            spinner.setVisibility(INVISIBLE);
        }
    }
}
