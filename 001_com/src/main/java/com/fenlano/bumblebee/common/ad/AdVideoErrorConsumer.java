/*
 * Shared stateless Consumer that treats each received object as a Throwable and prints its stack
 * trace.
 */
package com.fenlano.bumblebee.common.ad;

import io.reactivex.functions.Consumer;

final class AdVideoErrorConsumer implements Consumer {

  static final Consumer INSTANCE = new AdVideoErrorConsumer();

  private AdVideoErrorConsumer() {}

  @Override
  public void accept(Object t) {
    ((Throwable) t).printStackTrace();
  }

}
