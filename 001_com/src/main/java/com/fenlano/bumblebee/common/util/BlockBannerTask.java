/*
 * Posted by loadBannerAd when ads are blocked off the main thread; run() reports the fixed blocked
 * failure.
 */
package com.fenlano.bumblebee.common.util;

final class BlockBannerTask implements Runnable {
  private final AdLoader.AdLoadCallback callback;

  BlockBannerTask(AdLoader.AdLoadCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    AdLoader.blockBannerCallback(callback);
  }
}
