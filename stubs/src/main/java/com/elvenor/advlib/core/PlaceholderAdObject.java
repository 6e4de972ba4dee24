// Part of the ad SDK stand-in (the SDK can't be had): a loaded ad that shows a placeholder and reports as a
// finished ad would (exposed/shown, clicked on tap, video completed, reward earned, closed).
package com.elvenor.advlib.core;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PlaceholderAdObject implements IMultiAdObject {
    private final AdRequestParam param;

    public PlaceholderAdObject(AdRequestParam param) {
        this.param = param;
    }

    @Override
    public void bindView(ViewGroup parent, final ADEventListener listener) {
        parent.removeAllViews();
        TextView view = AdStandIn.placeholder(parent.getContext(), "广告 " + param.adslotID);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClick();
            }
        });
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (listener != null) listener.onADExposed();
    }

    @Override
    public void showSplashView(ViewGroup parent, final SplashEventListener listener) {
        parent.removeAllViews();
        TextView view = AdStandIn.placeholder(parent.getContext(), "开屏广告");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onObClicked();
            }
        });
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener == null) return;
        listener.onObShow();
        AdStandIn.MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onObTimeOver();
            }
        }, AdStandIn.splashMillis);
    }

    /** Plays a placeholder "video" in a full-screen dialog: shown, then completed, rewarded and closed. */
    @Override
    public void showRewardVideo(Activity activity) {
        final AdRequestParam.ADRewardVideoListener l = param.rewardVideoListener;
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final boolean[] done = new boolean[2];
        TextView view = AdStandIn.placeholder(activity, "激励视频广告");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) l.onAdClick(new Bundle());
            }
        });
        dialog.setContentView(view);
        dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface d) {
                if (done[1]) return;
                done[1] = true;
                if (l == null) return;
                if (!done[0]) l.onSkippedVideo(new Bundle());
                l.onAdClose(new Bundle());
            }
        });
        dialog.show();
        if (l != null) l.onAdShow(new Bundle());
        AdStandIn.MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (done[1]) return;
                done[0] = true;
                if (l != null) {
                    l.onVideoComplete(new Bundle());
                    l.onReward(new Bundle());
                }
                dialog.dismiss();
            }
        }, AdStandIn.playMillis);
    }

    @Override
    public ICliBundle convert2ICliBundle() {
        ICliBundle bundle = new ICliBundle();
        bundle.DataType = ICliBundle.TYPE_AD;
        bundle.adslotID = param.adslotID;
        bundle.DataContent = "{\"adslotid\":\"" + param.adslotID + "\",\"ad_type\":" + param.adType + "}";
        return bundle;
    }
}
