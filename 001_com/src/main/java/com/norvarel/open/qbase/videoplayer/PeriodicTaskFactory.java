/*
 * Wraps a QkVideoView in a Runnable whose run calls the view's postProgress, for code that
 * schedules Runnables.
 */
package com.norvarel.open.qbase.videoplayer;

final class PeriodicTaskFactory implements Runnable {
  private final QkVideoView view;
  private PeriodicTaskFactory(QkVideoView view) {
    this.view = view;
  }

  public static Runnable create(QkVideoView view) {
    return new PeriodicTaskFactory(view);
  }

  @Override
  public void run() {
    view.postProgress();
  }
}
