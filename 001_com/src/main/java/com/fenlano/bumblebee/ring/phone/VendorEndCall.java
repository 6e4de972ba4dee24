package com.fenlano.bumblebee.ring.phone;

import com.fenlano.bumblebee.ring.listener.RingStateListener;
import com.fenlano.bumblebee.ring.ring.RingVideoViewManager;

/**
 * End-call action for the vendor device whose call can't be ended from an app (the one
 * CoolpadCallAction answers for): it only removes the ring video, the user ends the call on the
 * system screen.
 */
public class VendorEndCall implements RingStateListener {

    @Override
    public void onRingStateChanged() {
        // Only the ring view goes. The call itself is left as it is.
        RingVideoViewManager.getInstance().hideRingView();
    }

    public static boolean isSupportedDevice() {
        // Uses the answer action's device check, so both actions cover the same devices.
        return CoolpadCallAction.isCoolpadDevice();
    }
}
