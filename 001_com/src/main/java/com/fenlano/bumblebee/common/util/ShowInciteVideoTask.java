/*
 * Captures the slot id, description and listener when showInciteVideo is called off the main
 * looper thread. When run, it replays the request through showInciteVideoOnMain, which does not
 * stop CoinService.
 */
package com.fenlano.bumblebee.common.util;

import com.elvenor.advlib.ui.front.InciteVideoListener;

final class ShowInciteVideoTask implements Runnable {
  private final String adSlotId;
  private final String descriptions;
  private final InciteVideoListener listener;

  ShowInciteVideoTask(String adSlotId, String descriptions, InciteVideoListener listener) {
    this.adSlotId = adSlotId;
    this.descriptions = descriptions;
    this.listener = listener;
  }

  @Override
  public void run() {
    AdLoader.showInciteVideoOnMain(adSlotId, descriptions, listener);
  }
}
