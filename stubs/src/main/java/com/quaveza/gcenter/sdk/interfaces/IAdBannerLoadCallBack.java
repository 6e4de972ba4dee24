// Stand-in for the game-center ad SDK's IAdBannerLoadCallBack callback (the SDK can't be had), written from its callers.
package com.quaveza.gcenter.sdk.interfaces;

import com.quaveza.gcenter.support.ad.GCAdObject;

public interface IAdBannerLoadCallBack {
    void onAdLoadStart();
    void onAdLoadSuccess(GCAdObject adObject);
    void onAdLoadFailure(String msg);
}
