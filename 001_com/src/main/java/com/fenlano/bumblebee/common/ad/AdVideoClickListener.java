/*
 * Click listener that forwards the clicked View to the held AdVideoView's togglePlayPause method.
 */
package com.fenlano.bumblebee.common.ad;

import android.view.View;

final class AdVideoClickListener implements View.OnClickListener {

  private final AdVideoView adView;

  AdVideoClickListener(AdVideoView adView) {
    this.adView = adView;
  }

  @Override
  public void onClick(View v) {
    this.adView.togglePlayPause(v);
  }

}
