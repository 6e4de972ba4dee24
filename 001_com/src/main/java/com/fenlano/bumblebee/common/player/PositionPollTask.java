package com.fenlano.bumblebee.common.player;

/**
 * Runs on the scheduler thread and forwards to postProgressUpdate.
 */
final class PositionPollTask implements Runnable {

  /**
   * Held strongly, so the manager stays reachable while the task is scheduled.
   */
  private final MediaPlayerManager manager;

  PositionPollTask(MediaPlayerManager manager) {
    this.manager = manager;
  }

  @Override
  public void run() {
    manager.postProgressUpdate();
  }

}
