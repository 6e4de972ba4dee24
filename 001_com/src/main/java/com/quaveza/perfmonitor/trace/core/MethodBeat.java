package com.quaveza.perfmonitor.trace.core;

import android.app.Activity;

/**
 * Method-trace hooks that the build's instrumentation puts at each method's entry (i) and exit (o),
 * and at an activity's window-focus change (at). Tracing is off in this build: all are no-ops.
 */
public final class MethodBeat {

    private MethodBeat() {
    }

    /**
     * Instrumented code calls these, so they must stay public static with these exact signatures.
     */
    public static void i(int methodId) {
    }

    public static void o(int methodId) {
    }

    public static void at(Activity activity, boolean hasFocus) {
    }
}
