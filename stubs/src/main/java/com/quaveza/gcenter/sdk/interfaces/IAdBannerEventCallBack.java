// Stand-in for the game-center ad SDK's IAdBannerEventCallBack callback (the SDK can't be had), written from its callers.
package com.quaveza.gcenter.sdk.interfaces;

public interface IAdBannerEventCallBack {
    void onAdClick();
    void onADExposed();
    void onAdFailed(String msg);
}
