/*
 * Answers a ringing call by finding the telecom service's active media session and sending it a
 * headset-hook key release, then hides the ring view 200 ms later through StopRingingRunnable.
 * Active sessions are requested for the Above21NotifyMonitorService component, which the platform
 * allows only while that listener has notification access; otherwise getActiveSessions throws
 * SecurityException, which is caught and printed.
 */
package com.fenlano.bumblebee.ring.phone;

import android.content.ComponentName;
import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.view.KeyEvent;

import androidx.annotation.RequiresApi;

import com.norvarel.open.common.base.BaseApplication;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.util.MainHandler;
import com.fenlano.bumblebee.ring.listener.RingEventListener;
import com.fenlano.bumblebee.ring.ring.RingVideoViewManager;

import java.util.List;

/**
 * android5.0(21) 至 8.0(26) 以下接听
 */
public class MediaSessionCallAction implements RingEventListener {

    @Override
    @RequiresApi(api = 21)
    public void onRingEvent() {
        MethodBeat.i(1055);
        try {
            MediaSessionManager mediaSessionManager = (MediaSessionManager) BaseApplication.getInstance().getSystemService(Context.MEDIA_SESSION_SERVICE);
            if (mediaSessionManager != null) {
                List<MediaController> mediaControllerList = mediaSessionManager.getActiveSessions(new ComponentName(BaseApplication.getInstance(), Above21NotifyMonitorService.class));
                if (mediaControllerList != null && mediaControllerList.size() > 0) {
                    for (MediaController mediaController : mediaControllerList) {
                        // Only the telecom server's session gets the key; sessions of other media
                        // apps are skipped.
                        if (mediaController != null && "com.android.server.telecom".equals(mediaController.getPackageName())) {
                            mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            // ignored
        }

        // Scheduled whether or not answering worked; the shared runnable avoids an allocation per
        // call.
        MainHandler.postDelayed(StopRingingRunnable.instance, 200L);
        MethodBeat.o(1055);
    }

    /**
     * Package-private entry point used by StopRingingRunnable.
     */
    final static void stopRinging() {
        MethodBeat.i(1056);
        RingVideoViewManager.getInstance().hideRingView();
        MethodBeat.o(1056);
    }
}
