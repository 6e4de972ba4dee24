/*
 * Carries a banner load failure message so loadBannerAd can post it; run() passes it to
 * AdLoadCallback.onAdFailed.
 */
package com.fenlano.bumblebee.common.util;

final class BannerFailTask implements Runnable {
  private final String errorMessage;
  private final AdLoader.AdLoadCallback callback;

  BannerFailTask(AdLoader.AdLoadCallback callback, String errorMessage) {
    this.callback = callback;
    this.errorMessage = errorMessage;
  }

  @Override
  public void run() {
    callback.onAdFailed(errorMessage);
  }
}
