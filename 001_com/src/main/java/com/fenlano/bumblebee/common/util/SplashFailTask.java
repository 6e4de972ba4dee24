/*
 * Carries a splash load failure message so loadSplashAd can post it; run() passes it to
 * onAdFailed.
 */
package com.fenlano.bumblebee.common.util;

final class SplashFailTask implements Runnable {
  private final String errorMessage;
  private final AdLoader.AdLoadCallback callback;

  SplashFailTask(AdLoader.AdLoadCallback callback, String errorMessage) {
    this.callback = callback;
    this.errorMessage = errorMessage;
  }

  @Override
  public void run() {
    callback.onAdFailed(errorMessage);
  }
}
