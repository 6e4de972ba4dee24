/*
 * Wraps a QkVideoView in a Runnable whose run calls the view's updateProgress, so updates can be
 * scheduled.
 */
package com.norvarel.open.qbase.videoplayer;

final class PositionReporter implements Runnable {
  private final QkVideoView view;
  private PositionReporter(QkVideoView view) {
    this.view = view;
  }

  public static Runnable create(QkVideoView view) {
    return new PositionReporter(view);
  }

  @Override
  public void run() {
    view.updateProgress();
  }
}
