/*
 * Stateless shared Action whose run simply delegates to the static AdVideoView.emptyAction method.
 */
package com.fenlano.bumblebee.common.ad;

import io.reactivex.functions.Action;

final class AdVideoCompleteAction implements Action {

  static final Action INSTANCE = new AdVideoCompleteAction();

  private AdVideoCompleteAction() {}

  @Override
  public void run() throws Exception {
    AdVideoView.emptyAction();
  }

}
