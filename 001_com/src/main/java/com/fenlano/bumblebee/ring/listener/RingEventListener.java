/*
 * Single-method callback for ring-time events; implementers receive no event details.
 */
package com.fenlano.bumblebee.ring.listener;

public interface RingEventListener {
    /**
     * 在炫铃期间发生了一些特殊事件
     */
    public void onRingEvent();
}
