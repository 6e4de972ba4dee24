/*
 * Draws a progress button on top of ProgressPushView's state: a background fill, a label, and a
 * fill bar drawn with progressPaint's transfer mode. The label comes from the indicator map, or is
 * the percent while pending or running. A config read from the ad in init decides whether the
 * label and bar run horizontally or are turned to run top to bottom.
 */
package com.elvenor.advlib.__remote__.ui.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elvenor.advlib.__remote__.ui.incite.tryplay.InciteGameLayout;
import com.elvenor.advlib.__remote__.ui.incite.tryplay.PlayableBean;

public class ProgressInciteGameView extends ProgressPushView {


    public ProgressInciteGameView(Context context) {
        super(context);
    }

    private Rect textRect = new Rect();
    private RectF layoutRectF = new RectF();
    private PlayableBean.ConfigContent configContent;

    @Override
    protected void init() {
        super.init();
        // Loaded once; later init calls keep the first config.
        if (configContent == null) {
            configContent = InciteGameLayout.getConfigContent(adsObject);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        onPreDraw();
        layoutRectF.set(0, 0, getWidth(), getHeight());
        // The background gets its own layer, which is restored before the label is drawn.
        canvas.saveLayer(layoutRectF, mPaint, Canvas.ALL_SAVE_FLAG);
        //填充背景色
        mPaint.setColor(triggerProperty.getBgColor());
        canvas.drawRect(layoutRectF, mPaint);
        canvas.restore();

        CharSequence showStr = mIndicatorMap.get(mState);
        if (showStr == null) {
            showStr = "";
        }
        // Pending and running states replace the label with the whole-number percent; for example,
        // 42.7 gives 42%.
        if (mState == IProgressIndicator.ProgressIndicatorState.Pending || mState == IProgressIndicator.ProgressIndicatorState.Running) {
            showStr = (int) mProgressValue + "%";
        }
        // The second layer starts empty, so the bar's transfer mode combines only with the label,
        // not with the background.
        canvas.saveLayer(layoutRectF, mPaint, Canvas.ALL_SAVE_FLAG);

        mPaint.setColor(triggerProperty.getTextColor());
        mPaint.setTextSize(triggerProperty.getTextSize());

        mPaint.getTextBounds(showStr.toString(), 0, showStr.length(), textRect);

        progressPaint.setXfermode(XOR);
        progressPaint.setColor(triggerProperty.getTextColor());

        // Any nonzero angle turns the drawing by 90 degrees; the angle's actual size is not used.
        if (configContent != null && configContent.rotation_angle != 0) {
            //顺时针旋转90度
            canvas.rotate(90);
            // After the turn, a point (x, y) lands at screen (-y, x), so the label starts near the
            // top and its baseline sits about mid-width.
            canvas.drawText(showStr, 0, showStr.length(), getHeight() / 30, (textRect.height() - getWidth()) / 2 - 3, mPaint);
            canvas.rotate(-90);
            // Back in normal orientation the bar grows downward; for example, 50 on a 400 px tall
            // view fills 200 px.
            canvas.drawRect(0, 0, getWidth(), getHeight() * (mProgressValue / 100), progressPaint);
        } else {
            // The baseline centers the text bounds vertically and lifts them 3 px; for example,
            // height 60 and text height 20 give 37.
            canvas.drawText(showStr, 0, showStr.length(), getWidth() / 30, (getHeight() - textRect.height()) / 2 + textRect.height() - 3, mPaint);
            // The bar grows left to right; for example, 50 on a 300 px wide view fills 150 px.
            canvas.drawRect(0, 0, getWidth() * (mProgressValue / 100), getHeight(), progressPaint);
        }

        canvas.restore();
    }

    @Override
    public void setProgressAndState(IProgressIndicator.ProgressIndicatorState state, float progressValue) {
        mState = state;
        switch (state) {
            case Installed:
            case Finished:
            case Pending:
            case Pause:
            case Error:
                break;
            default:
                mProgressValue = progressValue;
        }
        invalidate();
    }
}
