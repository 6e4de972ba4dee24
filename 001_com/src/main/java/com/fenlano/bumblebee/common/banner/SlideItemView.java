/*
 * A pill-shaped page indicator that stretches horizontally from a centred circle to the full view
 * width as percentage goes from 0 to 1. onLayout derives the circle size and travel distance from
 * the view size, onDraw draws the pill for the current percentage, and setSelect snaps it to
 * either end. Only a percentage of exactly 1 draws the #ff4444 colour at full opacity; every other
 * value draws white at 0.4 alpha.
 */
package com.fenlano.bumblebee.common.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.norvarel.open.common.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class SlideItemView extends View{

    private Paint paint;

    int diameter=0;  //宽高中较小的一边
    int startX=0;    //起始点
    int endX=0;      //终点
    /**
     * How far each end of the pill may move outward; onLayout sets it to startX, so at percentage
     * 1 the pill spans the full width.
     */
    int slideRange = 0;

    /**
     * Meant to run from 0 to 1; onDraw clamps the pill's ends to the view edges.
     */
    float percentage;
    private boolean selected = false;

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        MethodBeat.i(2619);
        this.percentage = percentage;
        invalidate();
        MethodBeat.o(2619);
    }
    public boolean isItemSelected() {
        return selected;
    }
    /**
     * Also redraws at one end of the range; isItemSelected reports only this flag, not the
     * percentage.
     */
    public void setSelect(boolean selected)
    {
        MethodBeat.i(2620);
        this.selected = selected;
        if (selected)
        {
            setPercentage(1.0f);
        }else
        {
            setPercentage(0f);
        }
        MethodBeat.o(2620);
    }
    public SlideItemView(Context context) {
        super(context);
        MethodBeat.i(2621);
        initPaint();
        MethodBeat.o(2621);
    }

    public SlideItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(2622);
        initPaint();
        MethodBeat.o(2622);
    }

    public SlideItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(2623);
        initPaint();
        MethodBeat.o(2623);
    }



    public void initPaint()
    {
        MethodBeat.i(2624);
        if (paint==null)
        {
            paint=new Paint();
        }
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.white));
        // The constructors call this before layout, while diameter is still 0; onLayout repeats
        // the setup with the measured size.
        paint.setStrokeWidth(diameter/2);
        paint.setStrokeJoin(Paint.Join.ROUND);
        MethodBeat.o(2624);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        MethodBeat.i(2625);
        super.onLayout(changed, left, top, right, bottom);

        // diameter is the shorter side and startX centres a square of that size; e.g. 40x10 gives
        // diameter 10, startX 15, endX 25 and slideRange 15.
        if (getHeight() > getWidth())
        {
            diameter = getWidth();
        }else{
            diameter = getHeight();
        }


        startX = getWidth()/2 - diameter/2;
        endX = startX + diameter;

        //需要滑动的最大距离
        slideRange = startX;

        if (paint==null)
        {
            paint = new Paint();
        }

        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.white));
        paint.setStrokeWidth(diameter/2);
        paint.setStrokeJoin(Paint.Join.ROUND);
        MethodBeat.o(2625);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        MethodBeat.i(2626);
        super.onDraw(canvas);
        if (paint==null)
        {
            MethodBeat.o(2626);
            return;
        }


        float sx;
        float ex;

        // Both ends move outward by slideRange times percentage; in the 40x10 example, 0.5 gives
        // sx 7.5 and ex 32.5, and 1 gives 0 and 40.
        sx = startX - slideRange*percentage;
        ex = endX + slideRange*percentage;


        if (percentage==1.0)
        {
            paint.setColor(Color.parseColor("#ff4444"));
        }else
        {
            paint.setColor(Color.parseColor("#ffffff"));
        }

        if (sx < 0)
        {
            sx = 0;
        }
        if (ex > getWidth())
        {
            ex = getWidth();
        }
        // A corner radius of half the diameter rounds the ends, so at percentage 0 the pill is a
        // circle.
        canvas.drawRoundRect(new RectF(sx,0,ex,diameter), diameter/2, diameter/2, paint);

        // Alpha is set on the whole view, dimming every state except the fully selected one.
        if (percentage==1.0f)
        {
            setAlpha(1f);
        }else
        {
            setAlpha(0.4f);
        }
        MethodBeat.o(2626);
    }

}
