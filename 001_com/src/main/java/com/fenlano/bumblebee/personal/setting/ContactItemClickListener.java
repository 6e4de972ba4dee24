/*
 * Forwards a click to joinQqGroupOne on the PersonalContactActivity given at construction, passing
 * the clicked view along; the listener holds no other state.
 */
package com.fenlano.bumblebee.personal.setting;

import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class ContactItemClickListener implements View.OnClickListener {

    private final PersonalContactActivity activity;

    ContactItemClickListener(PersonalContactActivity activity){
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        MethodBeat.i(63);
        activity.joinQqGroupOne(view);
        MethodBeat.o(63);
    }
}
