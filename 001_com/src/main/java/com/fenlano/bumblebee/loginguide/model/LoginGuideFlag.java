/*
 * Holder of one enabled flag, fixed at construction and read through isEnabled.
 */
package com.fenlano.bumblebee.loginguide.model;

public class LoginGuideFlag {

    private boolean enabled = false;

    public LoginGuideFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
