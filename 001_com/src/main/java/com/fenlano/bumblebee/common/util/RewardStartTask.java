/*
 * Relays the SDK's load-start event to the caller's reward callback. showRewardVideo always posts
 * this task, and a null callback is ignored.
 */
package com.fenlano.bumblebee.common.util;

import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoAllCallBack;

final class RewardStartTask implements Runnable {
  private final IAdRewardVideoAllCallBack callback;

  RewardStartTask(IAdRewardVideoAllCallBack callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    if (callback != null) {
      callback.onAdLoadStart();
    }
  }
}
