package com.sdk.plus;

/**
 * Stand-in for the wake-up SDK's WakedType: how the process was woken (the first constant keeps
 * the SDK's spelling).
 */
public enum WakedType {
    FORM_BIND_SERVICE, FROM_START_SERVICE, FROM_ACTIVITY, FROM_OTHERS
}
