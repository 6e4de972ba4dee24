/*
 * Answers a ringing call by sending a headset-hook key press, a down then an up event, through
 * AudioManager, which the system handles like a wired headset button.
 */
package com.fenlano.bumblebee.ring.phone;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.norvarel.open.common.base.BaseApplication;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.ring.listener.RingEventListener;

/**
 * android5.0 以下接听
 */
public class MediaKeyCallAction implements RingEventListener {

    @Override
    public void onRingEvent() {
        MethodBeat.i(1054);
        AudioManager am = (AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        KeyEvent downKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
        KeyEvent upKeyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
        // Both events are needed; a down without its matching up would leave the key press
        // incomplete.
        am.dispatchMediaKeyEvent(downKeyEvent);
        am.dispatchMediaKeyEvent(upKeyEvent);
        MethodBeat.o(1054);
    }
}
