// Stand-in for the ad SDK's IMultiAdObject (the SDK can't be had): a loaded ad that can be shown.
package com.elvenor.advlib.core;

import android.app.Activity;
import android.view.ViewGroup;

public interface IMultiAdObject {
    interface ADEventListener {
        void onAdClick();

        void onADExposed();

        void onAdFailed(String reason);
    }

    interface SplashEventListener {
        void onObClicked();

        void onObShow();

        void onObSkip();

        void onObTimeOver();
    }

    void bindView(ViewGroup parent, ADEventListener listener);

    void showSplashView(ViewGroup parent, SplashEventListener listener);

    void showRewardVideo(Activity activity);

    ICliBundle convert2ICliBundle();
}
