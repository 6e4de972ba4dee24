/*
 * On one device model, identified by an exact Build.DEVICE match in isCoolpadDevice, answering
 * only hides the ring view and calls no system answer API.
 */
package com.fenlano.bumblebee.ring.phone;

import android.os.Build;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.ring.listener.RingEventListener;
import com.fenlano.bumblebee.ring.ring.RingVideoViewManager;

public class CoolpadCallAction implements RingEventListener {

    @Override
    public void onRingEvent() {
        MethodBeat.i(1070);
        RingVideoViewManager.getInstance().hideRingView();
        MethodBeat.o(1070);
    }

    public static boolean isCoolpadDevice() {
        MethodBeat.i(1071);
        boolean coolpad = Build.DEVICE.equals("Coolpad8675-A");
        MethodBeat.o(1071);
        return coolpad;
    }
}
