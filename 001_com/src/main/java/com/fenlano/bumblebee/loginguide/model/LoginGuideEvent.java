/*
 * Event that carries either the host activity or a text. Each constructor sets one field and
 * leaves the other null.
 */
package com.fenlano.bumblebee.loginguide.model;

import android.support.v4.app.FragmentActivity;

public class LoginGuideEvent {

    public FragmentActivity activity;
    public String text;

    public LoginGuideEvent(FragmentActivity activity) {
        this.activity = activity;
    }

    public LoginGuideEvent(String text) {
        this.text = text;
    }
}
