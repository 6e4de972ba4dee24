/*
 * Splash counterpart of BlockBannerTask, posted by loadSplashAd; run() delivers the same fixed
 * blocked failure.
 */
package com.fenlano.bumblebee.common.util;

final class BlockSplashTask implements Runnable {
  private final AdLoader.AdLoadCallback callback;

  BlockSplashTask(AdLoader.AdLoadCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    AdLoader.blockSplashCallback(callback);
  }
}
