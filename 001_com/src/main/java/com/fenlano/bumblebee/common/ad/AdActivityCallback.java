/*
 * Callback contract that receives the host Activity and the AdParams for an ad to show.
 */
package com.fenlano.bumblebee.common.ad;

import android.app.Activity;

public interface AdActivityCallback {
    void showAd(Activity activity, AdParams adParams);
}
