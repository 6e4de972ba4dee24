/*
 * Hands the single delayed emission scheduled by attachToActivity to TimerManager.onTimerTick,
 * which asks the presenter for timer data.
 */
package com.fenlano.bumblebee.video.timer.manager;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

import io.reactivex.functions.Consumer;

final class TimerTickConsumer implements Consumer<Long> {

  private final TimerManager timerManager;

  TimerTickConsumer(TimerManager timerManager) {
    this.timerManager = timerManager;
  }

  @Override
  public void accept(Long aLong) throws Exception {
    MethodBeat.i(2313);
    timerManager.onTimerTick(aLong);
    MethodBeat.o(2313);
  }
}
