/*
 * Bridges the RxJava timer to DoubleClickListener: when the 250 ms timer emits, accept hands the
 * stored view and copied motion event to the owner's dispatchSingleClick.
 */
package com.norvarel.feed.video.detail.b;

import android.view.MotionEvent;
import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

import io.reactivex.functions.Consumer;

final class SingleClickConsumer implements Consumer {

  private final DoubleClickListener owner;
  private final View targetView;
  private final MotionEvent motionEvent;

  SingleClickConsumer(final DoubleClickListener owner, final View targetView, final MotionEvent motionEvent) {
    this.owner = owner;
    this.targetView = targetView;
    this.motionEvent = motionEvent;
  }

  @Override
  public void accept(final Object tick) throws Exception {
    MethodBeat.i(4781);
    // The timer emits a Long tick, which is forwarded unchanged.
    owner.dispatchSingleClick(targetView, motionEvent, (Long) tick);
    MethodBeat.o(4781);
  }
}
