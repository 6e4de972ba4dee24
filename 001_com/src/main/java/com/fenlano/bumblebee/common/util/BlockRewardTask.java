/*
 * Posted by showRewardVideo when ads are blocked off the main thread; run() reports the block
 * through onAdLoadFailure rather than onAdError.
 */
package com.fenlano.bumblebee.common.util;

import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoAllCallBack;

final class BlockRewardTask implements Runnable{
  private final IAdRewardVideoAllCallBack callback;

  BlockRewardTask(IAdRewardVideoAllCallBack callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    AdLoader.blockRewardCallback(callback);
  }
}
