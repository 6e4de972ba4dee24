/*
 * A Midu controller view that owns a VideoControlPanel and reacts to TimeOffset events on the main
 * thread. Building it from a fragment inflates the panel and sets ready, which enables the
 * handler. The handler pauses or resumes the inherited videoControl by offset value and ignores
 * repeats of the last value.
 */
package com.norvarel.feed.video.compatibleApi.midu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.feed.video.compatibleApi.player.VideoControlPanel;
import com.norvarel.feed.video.compatibleApi.player.VideoControlPanel.ControlPanelCallback;
import com.norvarel.feed.video.detail.ShortVideoFragment;
import com.norvarel.cydarex.localetime.TimeOffset;
import com.lechuan.midunovel.videoplayer.core.BaseVideoController;
import com.lechuan.midunovel.videoplayer.core.IMediaIntercept;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MiduVideoController extends BaseVideoController implements IMediaIntercept {
    private boolean playWhenReady;
    /**
     * Held weakly so this view does not by itself keep the fragment reachable.
     */
    private WeakReference<ShortVideoFragment> fragmentRef;
    private VideoControlPanel controller;

    private boolean ready;
    /**
     * Starts at -1, so the first offset of 1, 2 or 3 always differs and is acted on.
     */
    private int state = -1;

    private MiduVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MiduVideoController(@NonNull ShortVideoFragment fragment) {
        // Chains to the private constructor, which passes the host activity as Context and a null
        // AttributeSet to the superclass.
        this(fragment.getHostActivity(), null);
        MethodBeat.i(4090);
        fragmentRef = new WeakReference<>(fragment);
        controller = new VideoControlPanel(getContext(), this);
        controller.inflateViews();
        ready = true;
        MethodBeat.o(4090);
    }

    public void setClickListener(View.OnClickListener listener) {
        MethodBeat.i(4091);
        controller.setPanelClickListener(listener);
        MethodBeat.o(4091);
    }

    public void setDoubleClickListener(ControlPanelCallback callback) {
        MethodBeat.i(4092);
        controller.setCallback(callback);
        MethodBeat.o(4092);
    }

    public void attachControlView(ViewGroup group) {
        MethodBeat.i(4093);
        controller.setExtraContainer(group);
        MethodBeat.o(4093);
    }

    // state 2 pauses playback, states 1 and 3 resume it
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimeOffset timeOffset) {
        MethodBeat.i(4094);
        if (!ready) {
            MethodBeat.o(4094);
            return;
        }
        // Repeats do nothing, so two offset-2 events in a row pause and show the toast once.
        if (timeOffset.getOffset() == state) {
            MethodBeat.o(4094);
            return;
        }
        // Stored before the null checks below, so if videoControl is null when 1 or 3 arrives, a
        // later event with the same value is skipped. Values other than 1, 2 and 3 are stored but
        // trigger nothing.
        state = timeOffset.getOffset();
        if (state == 2) {
            controller.showErrorToast("midu");
            if (videoControl != null) {
                videoControl.pause();
            }
            // Every return path calls MethodBeat.o(4094) first, matching the i() at entry.
            MethodBeat.o(4094);
            return;
        } else if (state == 1) {
            if (videoControl != null) {
                // start() when playWhenReady is set, otherwise retry().
                if (playWhenReady) {
                    videoControl.start();
                } else {
                    videoControl.retry();
                }
                MethodBeat.o(4094);
                return;
            }
        } else if (state == 3) {
            if (videoControl != null) {
                if (playWhenReady) {
                    videoControl.start();
                } else {
                    videoControl.retry();
                }
                MethodBeat.o(4094);
                return;
            }
        }
        MethodBeat.o(4094);
    }
}
