// Stand-in for the ad SDK's DownloadBar2 (the SDK can't be had): a bar that holds the progress view picked by style.
package com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.ui.elements.IProgressIndicator;
import com.elvenor.advlib.__remote__.ui.elements.ProgressInciteGameView;
import com.elvenor.advlib.__remote__.ui.elements.ProgressPushView;
import com.elvenor.advlib.__remote__.ui.elements.ProgressTaskCenterView;

public class DownloadBar2 extends FrameLayout {
    private AdsObject adsObject;
    private String style = "";
    private int controlColor = Color.GREEN;
    private int textSize = 12;
    private ProgressPushView progressView;

    public DownloadBar2(Context context) {
        super(context);
    }

    public void setControlAndTextColor(String color, boolean textColor) {
        controlColor = Color.parseColor(color);
    }

    public void setAdsObject(AdsObject adsObject) {
        this.adsObject = adsObject;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public void setStyle(String style) {
        this.style = style == null ? "" : style;
    }

    public void downLoadInit() {
        removeAllViews();
        progressView = "incite_game".equals(style) ? new ProgressInciteGameView(getContext()) : new ProgressTaskCenterView(getContext());
        progressView.setAdsObject(adsObject);
        progressView.setTriggerProperty(controlColor, Color.WHITE, textSize * getResources().getDisplayMetrics().scaledDensity);
        progressView.setProgressAndState(IProgressIndicator.ProgressIndicatorState.Pending, 0);
        addView(progressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getDownloadTrigger() {
        return progressView;
    }
}
