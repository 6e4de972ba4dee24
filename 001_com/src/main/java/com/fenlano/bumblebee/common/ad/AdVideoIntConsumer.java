/*
 * RxJava Consumer that casts each received value to Integer and hands it to the held AdVideoView's
 * updateProgress.
 */
package com.fenlano.bumblebee.common.ad;

import io.reactivex.functions.Consumer;

final class AdVideoIntConsumer implements Consumer  {

  private final AdVideoView adView;

  AdVideoIntConsumer(AdVideoView adView) {
    this.adView = adView;
  }

  @Override
  public void accept(Object o) throws Exception {
    adView.updateProgress((Integer) o);
  }

}
