/*
 * RxJava Function that casts each incoming value to Long and returns AdVideoView.queryPosition's
 * result for it.
 */
package com.fenlano.bumblebee.common.ad;

import io.reactivex.functions.Function;

final class AdVideoDurationMapper implements Function  {

  private final AdVideoView adView;

  AdVideoDurationMapper(AdVideoView adView) {
    this.adView = adView;
  }

  @Override
  public Object apply(Object o) throws Exception {
    // A non-Long input fails here with a ClassCastException, which the surrounding RxJava chain
    // receives as an error.
    return adView.queryPosition((Long) o);
  }

}
