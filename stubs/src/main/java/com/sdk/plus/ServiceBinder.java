package com.sdk.plus;

import android.os.Binder;

/**
 * Stand-in for the wake-up SDK's ServiceBinder: the binder its services return from onBind.
 */
public class ServiceBinder extends Binder {
}
