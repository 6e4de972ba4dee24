// Stand-in for the game-center ad SDK's IAdSplashLoadCallBack callback (the SDK can't be had), written from its callers.
package com.quaveza.gcenter.sdk.interfaces;

import com.quaveza.gcenter.support.ad.GCAdObject;

public interface IAdSplashLoadCallBack {
    void onAdLoaded(GCAdObject adObject);
    void onAdFailed(String msg);
}
