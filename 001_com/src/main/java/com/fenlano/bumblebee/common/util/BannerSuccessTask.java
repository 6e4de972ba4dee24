/*
 * Holds the loaded banner ad object and its callback so loadBannerAd can post the success; run()
 * delivers it through onAdLoaded.
 */
package com.fenlano.bumblebee.common.util;

import com.quaveza.gcenter.support.ad.GCAdObject;

final class BannerSuccessTask implements Runnable {
  private final GCAdObject adObject;
  private final AdLoader.AdLoadCallback callback;

  BannerSuccessTask(AdLoader.AdLoadCallback callback, GCAdObject adObject) {
    this.callback = callback;
    this.adObject = adObject;
  }

  @Override
  public void run() {
    callback.onAdLoaded(adObject);
  }
}
