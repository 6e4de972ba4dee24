package com.sdk.plus;

import android.app.Service;

/**
 * Stand-in for the wake-up SDK's BinderStub: the binder EnhService hands to whoever binds it.
 */
public class BinderStub extends ServiceBinder {

    private final Service service;

    public BinderStub(Service service) {
        this.service = service;
    }
}
