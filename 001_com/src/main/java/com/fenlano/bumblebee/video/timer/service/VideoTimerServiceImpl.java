/*
 * Registers this class through QkServiceDeclare as the MusicNotificationManager service, with
 * singleton set to false, and forwards each page event to the TimerManager singleton. Showing an
 * activity attaches the timer to it, page show starts it, page hide pauses it, destroy releases
 * it, and a source change sets the post id. All timer state lives in TimerManager, so separate
 * instances of this class act on the same timer.
 */
package com.fenlano.bumblebee.video.timer.service;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.service.MusicNotificationManager;
import com.fenlano.bumblebee.video.timer.manager.TimerManager;

@QkServiceDeclare(api = MusicNotificationManager.class, singleton = false)
public class VideoTimerServiceImpl implements MusicNotificationManager {

  @Override
  public void onActivityShow(@Nullable Activity activity) {
    MethodBeat.i(2040);
    // With no source given, an empty string is passed as the sprite.
    onActivityShowWithSource(activity, "");
    MethodBeat.o(2040);
  }

  @Override
  public void onActivityShowWithSource(@Nullable Activity activity, String sprite) {
    MethodBeat.i(2041);
    // The manager is released before attaching, so each show starts from a released state instead
    // of keeping the previous activity's attachment.
    onPageDestroy();

    TimerManager.getInstance().attachToActivity(activity, sprite);
    MethodBeat.o(2041);
  }

  @Override
  public void onPageDestroy() {
    MethodBeat.i(2042);
    TimerManager.getInstance().release();
    MethodBeat.o(2042);
  }

  @Override
  public void onPageShow() {
    MethodBeat.i(2043);
    TimerManager.getInstance().onVideoStart();
    MethodBeat.o(2043);
  }

  @Override
  public void onPageHide() {
    MethodBeat.i(2044);
    TimerManager.getInstance().pauseTimer();
    MethodBeat.o(2044);
  }

  @Override
  public void onSourceChanged(String hint) {
    MethodBeat.i(2045);
    TimerManager.getInstance().setPostId(hint);
    MethodBeat.o(2045);
  }
}
