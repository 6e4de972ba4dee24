/*
 * Callback that SplashAdPresenter's dismiss() invokes when the splash ad screen ends.
 */
package com.fenlano.bumblebee.start.splash;

public interface DismissListener {
    void onDismiss();
}
