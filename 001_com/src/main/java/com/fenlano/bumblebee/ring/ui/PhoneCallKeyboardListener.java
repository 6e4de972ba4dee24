/*
 * Adapts the keypad widget's click callback to the phone-call activity. Each pressed key view is
 * passed unchanged to the activity's onKeypadButtonClick, and the listener keeps a strong
 * reference to the activity it was built with.
 */
package com.fenlano.bumblebee.ring.ui;

import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.ring.widgets.KeyBoardView;

final class PhoneCallKeyboardListener implements KeyBoardView.KeyClickListener {

    private final PhoneCallActivity activity;

    PhoneCallKeyboardListener(PhoneCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyClick(View view) {
        MethodBeat.i(2287);
        activity.onKeypadButtonClick(view);
        MethodBeat.o(2287);
    }
}
