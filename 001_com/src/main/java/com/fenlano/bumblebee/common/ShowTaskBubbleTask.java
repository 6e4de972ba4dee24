/*
 * Stateless Runnable for BumblebeeApi.requestTaskRemindTask. The private constructor means the
 * instance created in the static block is the only one, and callers reuse it.
 */
package com.fenlano.bumblebee.common;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class ShowTaskBubbleTask implements Runnable {
  static final Runnable instance;

  static {
    MethodBeat.i(11735);
    instance = new ShowTaskBubbleTask();
    MethodBeat.o(11735);
  }

  private ShowTaskBubbleTask() {
  }

  @Override public void run() {
    MethodBeat.i(11734);
    BumblebeeApi.requestTaskRemindTask();
    MethodBeat.o(11734);
  }
}
