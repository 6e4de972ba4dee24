// Stand-in for the ad SDK's ADBanner (the SDK can't be had): shows a delivered ad as a plain placeholder.
package com.elvenor.advlib.ui.banner;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.elvenor.advlib.core.AdRequest;
import com.elvenor.advlib.core.AdStandIn;
import com.elvenor.advlib.core.ICliBundle;
import com.elvenor.advlib.core.ICliUtils;

public class ADBanner extends FrameLayout {
    private AdRequest adRequest;
    private ICliUtils.BannerStateListener stateListener;

    public ADBanner(Context context) {
        super(context);
    }

    public ADBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdRequest(AdRequest request) {
        adRequest = request;
    }

    public void setStateListener(ICliUtils.BannerStateListener listener) {
        stateListener = listener;
    }

    public void UpdateView(final ICliBundle bundle) {
        removeAllViews();
        boolean ok = bundle != null && bundle.lastError == null;
        if (stateListener != null) stateListener.onADDeliveredResult(ok, ok ? "" : bundle == null ? "no ad" : bundle.lastError);
        if (!ok) return;
        View view = AdStandIn.placeholder(getContext(), "广告 " + bundle.adslotID);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adRequest != null) adRequest.onClickedReport();
                if (stateListener != null) stateListener.onADEventTriggered(1, new Bundle());
            }
        });
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (stateListener != null) stateListener.onADShown();
    }
}
