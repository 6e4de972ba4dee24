/*
 * Wraps a QkVideoView in a Runnable whose run calls the view's updateProgress, so updates can be
 * scheduled.
 */
package com.norvarel.open.qbase.videoplayer;

final class ProgressReporter implements Runnable {
  private final QkVideoView view;
  private ProgressReporter(QkVideoView view) {
    this.view = view;
  }

  public static Runnable create(QkVideoView view) {
    return new ProgressReporter(view);
  }

  @Override
  public void run() {
    view.updateProgress();
  }
}
