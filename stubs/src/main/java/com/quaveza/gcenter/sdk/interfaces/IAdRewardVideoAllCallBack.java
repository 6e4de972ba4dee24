// Stand-in for the game-center ad SDK's IAdRewardVideoAllCallBack callback (the SDK can't be had), written from its callers.
package com.quaveza.gcenter.sdk.interfaces;

import com.quaveza.gcenter.support.ad.GCAdObject;

public interface IAdRewardVideoAllCallBack {
    void onAdLoadStart();
    void onAdLoadSuccess(GCAdObject adObject);
    void onAdLoadFailure(String msg);
    void onAdShow();
    void onSkippedVideo();
    void onAdClick();
    void onReward();
    void onAdComplete();
    void onAdError(String msg);
    void onAdClose();
}
