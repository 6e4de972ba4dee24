/*
 * Shared stateless Consumer used on subscription: it casts the received object to a
 * reactive-streams Subscription and passes it to AdVideoView.requestUnbounded.
 */
package com.fenlano.bumblebee.common.ad;

import io.reactivex.functions.Consumer;

import org.reactivestreams.Subscription;

final class AdVideoSubscriptionConsumer implements Consumer {

  static final Consumer INSTANCE = new AdVideoSubscriptionConsumer();

  private AdVideoSubscriptionConsumer() {}

  @Override
  public void accept(Object t) throws Exception {
    AdVideoView.requestUnbounded((Subscription) t);
  }

}
