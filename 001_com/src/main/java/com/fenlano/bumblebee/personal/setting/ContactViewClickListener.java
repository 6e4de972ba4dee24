/*
 * Forwards a click to onBackClicked on the PersonalContactActivity given at construction, passing
 * the clicked view along; the listener holds no other state.
 */
package com.fenlano.bumblebee.personal.setting;

import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class ContactViewClickListener implements View.OnClickListener {

    private final PersonalContactActivity activity;

    ContactViewClickListener(PersonalContactActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(61);
        activity.onBackClicked(v);
        MethodBeat.o(61);
    }
}
