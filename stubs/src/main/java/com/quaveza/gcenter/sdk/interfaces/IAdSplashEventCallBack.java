// Stand-in for the game-center ad SDK's IAdSplashEventCallBack callback (the SDK can't be had), written from its callers.
package com.quaveza.gcenter.sdk.interfaces;

public interface IAdSplashEventCallBack {
    void onObClicked();
    void onObShow();
    void onObSkip();
    void onObTimeOver();
    void onObFailed(String msg);
}
