/*
 * Contract for a splash screen shown on an activity, which reports its dismissal through
 * DismissListener.
 */
package com.fenlano.bumblebee.start.splash;

import android.app.Activity;

public interface SplashController {
    void show(Activity activity);

    void setDismissListener(DismissListener listener);

    boolean isDismissed();
}
