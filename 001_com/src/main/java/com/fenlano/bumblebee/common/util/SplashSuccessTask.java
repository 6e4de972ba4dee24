/*
 * Holds the loaded splash ad object and its callback for loadSplashAd's posted success path; run()
 * calls onAdLoaded with it.
 */
package com.fenlano.bumblebee.common.util;

import com.quaveza.gcenter.support.ad.GCAdObject;

final class SplashSuccessTask implements Runnable {
  private final GCAdObject adObject;
  private final AdLoader.AdLoadCallback callback;

  SplashSuccessTask(AdLoader.AdLoadCallback callback, GCAdObject adObject) {
    this.callback = callback;
    this.adObject = adObject;
  }

  @Override
  public void run() {
    callback.onAdLoaded(adObject);
  }
}
