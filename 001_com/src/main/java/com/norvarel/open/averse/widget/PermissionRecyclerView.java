/*
 * RecyclerView whose height can be capped by the averse_maxHeight XML attribute. Only the
 * constructors that receive attributes read the cap, so the one-argument constructor leaves
 * maxHeight at 0 and the view has no cap. When a cap is set, onMeasure replaces the parent's
 * height spec with an AT_MOST spec of that size.
 */
package com.norvarel.open.averse.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.norvarel.open.averse.R;

public class PermissionRecyclerView extends RecyclerView {

    private int maxHeight;

    public PermissionRecyclerView(Context context) {
        super(context);
    }

    public PermissionRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public PermissionRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.Styleable.AverseRecyclerView);
        // getLayoutDimension also accepts match_parent and wrap_content, which come back as
        // negative constants, so they fail the greater-than-zero check and leave the view
        // uncapped; the fallback is the current value, 0.
        maxHeight = array.getLayoutDimension(R.Styleable.AverseRecyclerView_averse_maxHeight, maxHeight);
        // The TypedArray must be recycled after reading.
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // For example, with maxHeight 600px, a parent spec of EXACTLY 1000 becomes AT_MOST 600, so
        // the list grows to at most 600px and scrolls beyond that. The parent's own spec is
        // replaced, not combined with the cap.
        super.onMeasure(
                widthSpec,
                maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightSpec
        );
    }
}
