/*
 * Forwards a click to joinQqGroupTwo on the PersonalContactActivity given at construction, passing
 * the clicked view along; the listener holds no other state.
 */
package com.fenlano.bumblebee.personal.setting;

import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class ContactButtonClickListener implements View.OnClickListener {

    private final PersonalContactActivity activity;

    ContactButtonClickListener(PersonalContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MethodBeat.i(62);
        activity.joinQqGroupTwo(view);
        MethodBeat.o(62);
    }
}
