/*
 * Shows and hides a full-width floating window that holds a RingVideoView, as a lazily built
 * singleton. showRingView skips the work when no mp4 path is saved, a window is already showing or
 * RingVideoController reports playback. Otherwise it replaces any old window with a new
 * FloatWindow sized by createWindowParams. hideRingView stops the video and dismisses the window
 * but keeps the reference, which the next showRingView dismisses and replaces.
 */
package com.fenlano.bumblebee.ring.ring;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.window.ScreenUtils;
import com.fenlano.bumblebee.common.window.floating.FloatWindow;
import com.fenlano.bumblebee.common.window.floating.FloatWindowParams;
import com.fenlano.bumblebee.common.util.SharedPrefs;
import com.fenlano.bumblebee.ring.notification.RingVideoController;
import com.fenlano.bumblebee.ring.video.RingVideoView;

public class RingVideoViewManager {
    private FloatWindow floatWindow;
    private Context context;

    /**
     * The holder class is loaded only on the first getInstance call, and the JVM runs class
     * initialization once under its own lock, so the instance is created lazily and exactly once
     * without explicit synchronization.
     */
    private static class RingVideoViewManagerHolder {
        private static final RingVideoViewManager INSTANCE;

        static {
            MethodBeat.i(1163);
            INSTANCE = new RingVideoViewManager();
            MethodBeat.o(1163);
        }
    }

    private RingVideoViewManager() {
    }

    public static RingVideoViewManager getInstance() {
        MethodBeat.i(1164);
        RingVideoViewManager ringVideoViewManager = RingVideoViewManagerHolder.INSTANCE;
        MethodBeat.o(1164);
        return ringVideoViewManager;
    }

    public void showRingView(Context context2, String str) {
        MethodBeat.i(1165);
        Log.d("ringvideoviewmanager", "showRingView");
        // The context is stored before the checks because createWindowParams reads this field
        // rather than a parameter.
        context = context2;
        if (TextUtils.isEmpty(SharedPrefs.getInstance().getString("key_mp4_path")) || (floatWindow != null && floatWindow.isShowing())) {
            MethodBeat.o(1165);
        } else if (RingVideoController.getInstance().isPlaying()) {
            MethodBeat.o(1165);
        } else {
            RingVideoView ringVideoView = new RingVideoView(context2, str);
            if (floatWindow != null) {
                floatWindow.dismiss();
                floatWindow = null;
            }
            floatWindow = new FloatWindow();
            floatWindow.show(context2, 12, ringVideoView, createWindowParams());
            MethodBeat.o(1165);
        }
    }

    public void hideRingView() {
        MethodBeat.i(1166);
        RingVideoController.getInstance().stopVideo();
        if (floatWindow != null) {
            floatWindow.dismiss();
        }
        MethodBeat.o(1166);
    }

    /**
     * The window starts at the top-left origin and spans the screen width. For example, on a 1080
     * by 2340 screen, width and maxWidth are 1080 and maxHeight is 2340, and the status bar height
     * is passed along.
     */
    private FloatWindowParams createWindowParams() {
        MethodBeat.i(1167);
        FloatWindowParams floatWindowParams = new FloatWindowParams();
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        int barHeight = ScreenUtils.getStatusBarHeight(context);
        floatWindowParams.screenWidth = width;
        floatWindowParams.screenHeight = height;
        floatWindowParams.x = 0;
        floatWindowParams.y = 0;
        floatWindowParams.width = width;
        floatWindowParams.maxWidth = width;
        floatWindowParams.maxHeight = height;
        floatWindowParams.statusBarHeight = barHeight;
        MethodBeat.o(1167);
        return floatWindowParams;
    }
}
