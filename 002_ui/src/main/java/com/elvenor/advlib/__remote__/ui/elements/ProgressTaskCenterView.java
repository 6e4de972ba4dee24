/*
 * Draws a centered bold label for the current progress state, with no background or bar. Pending
 * shows the ad's text_link_btn when one is set. Running appends the whole-number percent to the
 * state's label. Any other state shows its label, or nothing if it has none.
 */
package com.elvenor.advlib.__remote__.ui.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;

public class ProgressTaskCenterView extends ProgressPushView {
    public ProgressTaskCenterView(Context context) {
        super(context);
    }

    private Rect textRect = new Rect();

    @Override
    protected void init() {
        super.init();
    }

    @Override
    public void setAdsObject(AdsObject adsObject){
        this.adsObject = adsObject;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        onPreDraw();
        CharSequence showStr = mIndicatorMap.get(mState);


        /**
         * 如果展示的是Pending的状态  更改显示的为 text_link_btn
         */
        if (mState == IProgressIndicator.ProgressIndicatorState.Pending && adsObject != null && adsObject.native_material != null && !TextUtils.isEmpty(adsObject.native_material.text_link_btn)) {
            // Pending with link button text set shows that text instead of the state label.
            showStr = adsObject.native_material.text_link_btn;
        } else {
            if (mState == IProgressIndicator.ProgressIndicatorState.Running) {
                // For example, a label of "Loading " and a value of 37.9 give "Loading 37%".
                showStr = String.valueOf(showStr) + (int) mProgressValue + "%";
            } else {
                showStr = mIndicatorMap.get(mState);
            }
        }

        // States with no label draw an empty string.
        if (showStr == null) {
            showStr = "";
        }

        mPaint.setTextSize(triggerProperty.getTextSize());
        mPaint.setFakeBoldText(true);
        mPaint.setColor(triggerProperty.getTextColor());
        mPaint.getTextBounds(showStr.toString(), 0, showStr.length(), textRect);
        // The horizontal start uses the bounds' right edge; for example, width 200 and right 80
        // start the text at 60. The baseline centers the text vertically and lifts it 3 px.
        canvas.drawText(showStr, 0, showStr.length(),
                (getWidth() - textRect.right) / 2,
                (getHeight() - textRect.height()) / 2 + textRect.height() - 3,
                mPaint);
    }
}
