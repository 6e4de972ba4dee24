/*
 * Runnable that calls MediaPlayerManager.updatePosition, so a Handler can deliver progress
 * updates.
 */
package com.fenlano.bumblebee.common.player;

final class ProgressUpdater implements Runnable {

  private final MediaPlayerManager manager;

  ProgressUpdater(MediaPlayerManager manager) {
    this.manager = manager;
  }

  @Override
  public void run() {
    manager.updatePosition();
  }

}
