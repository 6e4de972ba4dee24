/*
 * RecyclerView that hands its background, shadow, border and pressed look to a QkViewHelper. The
 * helper is built in each constructor and drawn in onDraw before the list content, and it is told
 * of each touch and selection change.
 */
package com.norvarel.cydarex.ui.view.baseView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class QkRecycleView extends RecyclerView {
    QkViewHelper helper;
    public QkViewHelper getHelper() {
        return helper;
    }
    public QkRecycleView(Context context) {
        super(context);
        initHelper(context, null);
    }

    public QkRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper(context, attrs);
    }

    public QkRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelper(context, attrs);
    }
    /**
     * helper is assigned before initAttributes because initAttributes re-sets padding, and the
     * setPadding override needs helper to add the shadow margin.
     */
    private void initHelper(Context context, AttributeSet attrs) {
        helper = new QkViewHelper(this);
        helper.initAttributes(context,attrs);
        // A ViewGroup skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
    }


    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Adds the shadow size to every side, so callers pass padding without it; e.g. shadow 8
        // and left 10 give 18.
        if(helper!=null){
            super.setPadding(left + helper.getPadding(), top + helper.getPadding(), right + helper.getPadding(), bottom + helper.getPadding());
        }else{
            super.setPadding(left, top, right, bottom);
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        if(getVisibility() != GONE && getVisibility() != INVISIBLE){
            // A failure in the helper is printed, and the list content still draws.
            try{
                if(helper != null && getVisibility() == VISIBLE){
                    helper.draw(canvas);
                    canvas.save();
                    canvas.restore();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            super.onDraw(canvas);
        }else{
            super.onDraw(canvas);
        }
    }
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (helper != null) {
            helper.onTouch(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setSelected(boolean selected) {
        // super runs first so the helper's isSelected check sees the new state.
        super.setSelected(selected);
        if(helper!=null){
            helper.setPressed(selected);
        }
    }
}
