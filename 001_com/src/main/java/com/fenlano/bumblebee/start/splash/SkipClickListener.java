/*
 * Click handler for the splash skip label: a tap ends the splash through the presenter, the same
 * path the finished countdown takes.
 */
package com.fenlano.bumblebee.start.splash;

import android.view.View;

final class SkipClickListener implements View.OnClickListener {
    private final SplashAdPresenter presenter;

    SkipClickListener(SplashAdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        presenter.onCountdownFinished();
    }
}
