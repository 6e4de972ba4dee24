// Stand-in for the ad SDK's ProgressPushView (the SDK can't be had): base of the download progress buttons.
package com.elvenor.advlib.__remote__.ui.elements;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.view.View;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;

import java.util.HashMap;
import java.util.Map;

public class ProgressPushView extends View implements IProgressIndicator {
    protected AdsObject adsObject;
    protected Paint mPaint;
    protected Paint progressPaint;
    protected Xfermode XOR = new PorterDuffXfermode(PorterDuff.Mode.XOR);
    protected TriggerProperty triggerProperty = new TriggerProperty();
    protected Map<ProgressIndicatorState, CharSequence> mIndicatorMap = new HashMap<>();
    protected ProgressIndicatorState mState = ProgressIndicatorState.Pending;
    protected float mProgressValue;

    public static class TriggerProperty {
        private int bgColor = Color.GREEN;
        private int textColor = Color.WHITE;
        private float textSize = 30;

        public void set(int bgColor, int textColor, float textSize) {
            this.bgColor = bgColor;
            this.textColor = textColor;
            this.textSize = textSize;
        }

        public int getBgColor() {
            return bgColor;
        }

        public int getTextColor() {
            return textColor;
        }

        public float getTextSize() {
            return textSize;
        }
    }

    public ProgressPushView(Context context) {
        super(context);
        init();
    }

    protected void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIndicatorMap.put(ProgressIndicatorState.Pending, "立即下载");
        mIndicatorMap.put(ProgressIndicatorState.Running, "下载中");
        mIndicatorMap.put(ProgressIndicatorState.Pause, "继续下载");
        mIndicatorMap.put(ProgressIndicatorState.Finished, "立即安装");
        mIndicatorMap.put(ProgressIndicatorState.Installed, "立即打开");
        mIndicatorMap.put(ProgressIndicatorState.Error, "重新下载");
    }

    protected void onPreDraw() {
        mPaint.reset();
        mPaint.setAntiAlias(true);
    }

    public void setTriggerProperty(int bgColor, int textColor, float textSize) {
        triggerProperty.set(bgColor, textColor, textSize);
    }

    public void setAdsObject(AdsObject adsObject) {
        this.adsObject = adsObject;
        init();
    }

    @Override
    public void setProgressAndState(ProgressIndicatorState state, float progressValue) {
        mState = state;
        mProgressValue = progressValue;
        invalidate();
    }
}
