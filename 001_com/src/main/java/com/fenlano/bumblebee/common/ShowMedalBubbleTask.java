/*
 * Runnable that keeps one medal model and, when run, hands it to BumblebeeApi.dispatchMedal.
 */
package com.fenlano.bumblebee.common;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.medal.BumblebeeMedalModel;

final class ShowMedalBubbleTask implements Runnable {
  private final BumblebeeMedalModel medalModel;

  ShowMedalBubbleTask(BumblebeeMedalModel medalModel) {
    this.medalModel = medalModel;
  }

  @Override public void run() {
    MethodBeat.i(11733);
    BumblebeeApi.dispatchMedal(medalModel);
    MethodBeat.o(11733);
  }
}
