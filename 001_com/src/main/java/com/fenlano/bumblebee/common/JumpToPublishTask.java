/*
 * Runnable that keeps a hybrid context and, when run, passes it to BumblebeeApi.navigateToPublish.
 */
package com.fenlano.bumblebee.common;

import com.norvarel.bridge.base.apimodel.HybridContext;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class JumpToPublishTask implements Runnable {
  private final HybridContext hybridContext;

  JumpToPublishTask(HybridContext hybridContext) {
    this.hybridContext = hybridContext;
  }

  @Override public void run() {
    MethodBeat.i(11736);
    BumblebeeApi.navigateToPublish(hybridContext);
    MethodBeat.o(11736);
  }
}
