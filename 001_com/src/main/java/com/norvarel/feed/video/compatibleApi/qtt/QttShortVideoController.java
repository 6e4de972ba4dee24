/*
 * A control view for the qbase player that drives a VideoControlPanel from player callbacks: uri
 * changes, start, buffering, progress, pause, completion and errors each update the panel. It also
 * serves as the media intercept, letting the panel decide whether a uri is blocked or whether the
 * network is unavailable for it. While in a window it listens on the default EventBus for
 * TimeOffset events that pause or resume the inherited mediaControl. onStart is gated by fragment
 * visibility, and the event handler by the attached flag, which detach and setupControls toggle.
 */
package com.norvarel.feed.video.compatibleApi.qtt;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.feed.video.compatibleApi.player.VideoControlPanel;
import com.norvarel.feed.video.compatibleApi.player.VideoControlPanel.ControlPanelCallback;
import com.norvarel.feed.video.detail.ShortVideoFragment;
import com.norvarel.open.qbase.videoplayer.core.BaseVideoController;
import com.norvarel.open.qbase.videoplayer.core.MediaControl;
import com.norvarel.open.qbase.videoplayer.core.MediaIntercept;
import com.norvarel.platform.log.Logger;
import com.norvarel.cydarex.localetime.TimeOffset;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QttShortVideoController extends BaseVideoController implements MediaIntercept {

    /**
     * Read only by the TimeOffset handler. While it is false, events are ignored and their offset
     * is not recorded.
     */
    private boolean attached;
    /**
     * onStart sets it once playback begins with the fragment visible, and nothing in this class
     * clears it. From then on, offsets 1 and 3 call start() instead of retry().
     */
    private boolean playWhenReady;

    /**
     * Held weakly so this view does not by itself keep the fragment reachable.
     */
    private WeakReference<ShortVideoFragment> fragmentRef;
    private VideoControlPanel controller;

    /**
     * Starts at -1, so the first offset of 1, 2 or 3 always differs and is acted on.
     */
    private int state = -1;

    private QttShortVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public QttShortVideoController(@NonNull ShortVideoFragment fragment) {
        // Chains to the private constructor, which passes the host activity as Context and a null
        // AttributeSet to the superclass.
        this(fragment.getHostActivity(), null);
        MethodBeat.i(4124);
        fragmentRef = new WeakReference<>(fragment);
        controller = new VideoControlPanel(getContext(), this);
        controller.inflateViews();
        // Starts attached; detach clears this and setupControls sets it again, gating the TimeOffset
        // handler.
        attached = true;
        MethodBeat.o(4124);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        MethodBeat.i(4125);
        this.controller.setPanelClickListener(listener);
        MethodBeat.o(4125);
    }

    public void setOnDoubleClickListener(ControlPanelCallback callback) {
        MethodBeat.i(4126);
        this.controller.setCallback(callback);
        MethodBeat.o(4126);
    }

    public void refreshState() {
        MethodBeat.i(4127);
        // Reached from QttPlayerAdapter's relay when the first frame arrives and
        // PlayerEventListener.onFirstFrame returns true.
        this.controller.showDoubleClickGuide();
        MethodBeat.o(4127);
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onUriChanged(Uri uri) {
        MethodBeat.i(4128);
        this.controller.onPrepareStart(uri);
        MethodBeat.o(4128);
    }

    private boolean isFragmentVisible() {
        MethodBeat.i(4129);
        // A missing or cleared reference counts as not visible, so onStart then pauses.
        if (fragmentRef != null && fragmentRef.get() != null) {
            boolean fragmentVisible = fragmentRef.get().isFragmentVisible();
            MethodBeat.o(4129);
            return fragmentVisible;
        }
        MethodBeat.o(4129);
        return false;
    }

    @Override
    public void onStart() {
        MethodBeat.i(4130);
        boolean fragmentVisible = isFragmentVisible();
        // A start while the fragment is hidden is turned straight into a pause. playWhenReady
        // stays unchanged and the panel is not told that playback began.
        if (!fragmentVisible) {
            Logger.debug("QttShortVideoController", "not visible ; stop video");
            this.mediaControl.pause();
            MethodBeat.o(4130);
            return;
        }
        playWhenReady = true;
        // The panel gets the duration as read from mediaControl when playback starts.
        controller.onPlayStart(this.mediaControl.getDuration());
        MethodBeat.o(4130);
    }

    @Override
    public void onLoadStart(int percent) {
        MethodBeat.i(4131);
        controller.showBuffering(percent);
        MethodBeat.o(4131);
    }

    @Override
    public void onLoadEnd(int position) {
        MethodBeat.i(4132);
        // The duration is read from mediaControl at this moment and passed to the panel with the
        // position.
        controller.onBufferProgress(position, mediaControl.getDuration());
        MethodBeat.o(4132);
    }

    @Override
    public void onCompletion() {
        MethodBeat.i(4133);
        controller.hidePauseIcon();
        MethodBeat.o(4133);
    }

    @Override
    public void onProgressChanged(long progress, long duration) {
        MethodBeat.i(4134);
        controller.setPlayProgress(progress, duration);
        MethodBeat.o(4134);
    }

    @Override
    public void onPause() {
        MethodBeat.i(4135);
        // Base pause handling runs first, then the panel's progress display is finished.
        super.onPause();
        controller.finishProgress();
        MethodBeat.o(4135);
    }

    @Override
    public void detach() {
        MethodBeat.i(4136);
        // Clearing the flag makes the TimeOffset handler ignore events until setupControls runs.
        attached = false;
        controller.disablePlayback();
        MethodBeat.o(4136);
    }

    @Override
    public void onRelease() {
        MethodBeat.i(4137);
        super.onRelease();
        MethodBeat.o(4137);
    }
    
    @Override
    public void setupControls() {
        MethodBeat.i(4138);
        attached = true;
        controller.enablePlayback();
        MethodBeat.o(4138);
    }

    @Override
    public boolean shouldBlockUri(Uri uri) {
        MethodBeat.i(4139);
        boolean result = controller.shouldBlockPlay(uri, "qtt");
        MethodBeat.o(4139);
        return result;
    }

    @Override
    public boolean shouldInterceptUri(Uri uri) {
        MethodBeat.i(4140);
        boolean networkUnavailable = controller.isNetworkUnavailable(uri);
        MethodBeat.o(4140);
        return networkUnavailable;
    }

    @Override
    public boolean shouldInterceptState(int newPosition) {
        // State changes are never intercepted, whatever the position.
        return false;
    }

    @Override
    public ViewGroup getVideoContainer() {
        MethodBeat.i(4141);
        // Returns the container given to setControlAttachView, which QttPlayerAdapter sets to the
        // adapter's content view.
        ViewGroup extraContainer = controller.getExtraContainer();
        MethodBeat.o(4141);
        return extraContainer;
    }

    public void setControlAttachView(ViewGroup group) {
        MethodBeat.i(4142);
        controller.setExtraContainer(group);
        MethodBeat.o(4142);
    }

    @Override
    public void setMediaControl(MediaControl videoControl) {
        MethodBeat.i(4143);
        super.setMediaControl(videoControl);
        // Registers this controller as the intercept on every new media control, so shouldBlockUri
        // and shouldInterceptUri are consulted for it.
        videoControl.setMediaIntercept(this);
        MethodBeat.o(4143);
    }

    @Override
    public void onError(int what, String uri) {
        MethodBeat.i(4144);
        super.onError(what, uri);
        controller.onErrorWithMessage(what, uri, "qtt");
        MethodBeat.o(4144);
    }

    @Override
    protected void onDetachedFromWindow() {
        MethodBeat.i(4145);
        super.onDetachedFromWindow();
        // Unregistering on detach keeps each register in onAttachedToWindow matched, since
        // EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().unregister(this);
        MethodBeat.o(4145);
    }

    @Override
    protected void onAttachedToWindow() {
        MethodBeat.i(4146);
        super.onAttachedToWindow();
        // Registration follows window attachment, so TimeOffset events reach this view only while
        // it is in a window.
        EventBus.getDefault().register(this);
        MethodBeat.o(4146);
    }

    // state 2 pauses playback, states 1 and 3 resume it
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimeOffset timeOffset) {
        MethodBeat.i(4147);
        if (!attached) {
            MethodBeat.o(4147);
            return;
        }
        // Repeats do nothing, so two offset-2 events in a row pause and show the toast once.
        if (timeOffset.getOffset() == state) {
            MethodBeat.o(4147);
            return;
        }
        // Stored before the null checks, so if mediaControl is null when 1 or 3 arrives, a later
        // event with the same value is skipped. Values other than 1, 2 and 3 are stored but
        // trigger nothing.
        state = timeOffset.getOffset();
        if (state == 2) {
            controller.showErrorToast("qtt");
            if (mediaControl != null) {
                mediaControl.pause();
            }
            // Every return path calls MethodBeat.o(4147) first, matching the i() at entry.
            MethodBeat.o(4147);
            return;
        } else if (state == 1) {
            if (mediaControl != null) {
                // start() once onStart has seen a visible start, otherwise retry().
                if (playWhenReady) {
                    mediaControl.start();
                } else {
                    mediaControl.retry();
                }
                MethodBeat.o(4147);
                return;
            }
        } else if (state == 3) {
            if (mediaControl != null) {
                if (playWhenReady) {
                    mediaControl.start();
                } else {
                    mediaControl.retry();
                }
                MethodBeat.o(4147);
                return;
            }
        }
        MethodBeat.o(4147);
    }
}
