/*
 * Single-method callback for ring state changes; the new state is not passed.
 */
package com.fenlano.bumblebee.ring.listener;

public interface RingStateListener {
    public void onRingStateChanged();
}
