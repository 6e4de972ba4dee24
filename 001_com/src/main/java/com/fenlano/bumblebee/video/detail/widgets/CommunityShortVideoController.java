/*
 * Overlay controller for a short-video player: it shows a buffering bar while a source loads, a
 * progress bar for videos over five seconds, and a pause icon that taps show and hide. Once
 * setMediaControl registers it as the intercept, shouldBlockUri refuses sources when offline or
 * while allowPlay is false, and onResume and detach flip that flag. Single taps go to the listener
 * given to setOnClickListener, double taps to the DoubleClickListener. setOnClickListener needs
 * the views inflated by the context-only constructor to exist first.
 */
package com.fenlano.bumblebee.video.detail.widgets;

import com.norvarel.feed.video.detail.widgets.DoubleClickGuideView;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.videoplayer.core.BaseVideoController;
import com.norvarel.open.qbase.videoplayer.core.MediaControl;
import com.norvarel.open.qbase.videoplayer.core.MediaIntercept;
import com.norvarel.platform.log.Logger;
import com.norvarel.qkui.toast.QkToast;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.widgets.ClipProgressBar;
import com.fenlano.bumblebee.video.R;
import com.fenlano.bumblebee.video.detail.gesture.DoubleTapListener;

public class CommunityShortVideoController extends BaseVideoController implements MediaIntercept {
    private ClipProgressBar bufferBar;
    private ViewGroup controlAttachView;
    private DoubleClickListener doubleClickListener;
    private ViewGroup controlPanel;

    /**
     * Receives double taps from the control container or from the guide view.
     */
    public interface DoubleClickListener {
        void onDoubleClick();
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops double taps being
     * forwarded.
     */
    public void setOnDoubleClickListener(DoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }

    /**
     * True after the context-only constructor and after onResume, false after detach.
     * shouldBlockUri reads it.
     */
    boolean allowPlay;
    private boolean prepared;
    private ImageView pauseView;
    private RelativeLayout controlContainer;
    private ProgressBar progressBar;

    /**
     * Inflates the controls and allows playback after the two-argument constructor runs; that
     * constructor does neither itself.
     */
    public CommunityShortVideoController(@NonNull Context context) {
        this(context, null);
        MethodBeat.i(1751);
        this.allowPlay = true;
        initViews();
        MethodBeat.o(1751);
    }

    public CommunityShortVideoController(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private void initViews() {
        MethodBeat.i(1752);
        LayoutInflater.from(getContext()).inflate(R.layout.munity_short_video_control, this, true);
        this.pauseView = (ImageView) findViewById(R.id.imv_pause);
        this.controlContainer = (RelativeLayout) findViewById(R.id.fl_control_panel_container);
        this.controlPanel = (ViewGroup) findViewById(R.id.fl_control_panel_container);
        this.bufferBar = (ClipProgressBar) findViewById(R.id.buffer_bar);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        MethodBeat.o(1752);
    }

    @Override
    public void setOnClickListener(final OnClickListener onClickListener) {
        // Dereferences controlContainer and pauseView, so initViews must have run before this is
        // called.
        MethodBeat.i(1753);
        // The listener is not set on this view itself: single taps on the control container call
        // it and then show the pause icon if hidden, while double taps go to doubleClickListener
        // instead.
        this.controlContainer.setOnTouchListener(new DoubleTapListener() {
            @Override
            public void onSingleTap(View view, MotionEvent motionEvent) {
                MethodBeat.i(1747);
                onClickListener.onClick(view);
                if (CommunityShortVideoController.this.pauseView != null && CommunityShortVideoController.this.pauseView.getVisibility() == View.GONE) {
                    CommunityShortVideoController.this.pauseView.setVisibility(View.VISIBLE);
                }
                MethodBeat.o(1747);
            }

            @Override
            public void onDoubleTap(View view, MotionEvent motionEvent) {
                MethodBeat.i(1748);
                if (CommunityShortVideoController.this.doubleClickListener != null) {
                    CommunityShortVideoController.this.doubleClickListener.onDoubleClick();
                }
                MethodBeat.o(1748);
            }
        });

        // Tapping the pause icon calls the same listener and then hides the icon, the reverse of a
        // container tap.
        this.pauseView.setOnClickListener(view -> handlePauseClick(onClickListener, view));
        MethodBeat.o(1753);
    }

    final void handlePauseClick(OnClickListener onClickListener, View view) {
        MethodBeat.i(1771);
        onClickListener.onClick(view);
        this.pauseView.setVisibility(View.GONE);
        MethodBeat.o(1771);
    }

    public void showDoubleClickGuide() {
        MethodBeat.i(1754);
        // Each call adds a fresh guide view on top of the controls; a tap of either kind only
        // hides it with GONE, so it stays in the view hierarchy.
        final DoubleClickGuideView guideView = new DoubleClickGuideView(getContext());
        this.controlContainer.addView(guideView);
        guideView.setOnTouchListener(new DoubleTapListener() {
            @Override
            public void onSingleTap(View view, MotionEvent motionEvent) {
                MethodBeat.i(1749);
                if (guideView != null) {
                    guideView.setVisibility(GONE);
                }
                MethodBeat.o(1749);
            }

            @Override
            public void onDoubleTap(View view, MotionEvent motionEvent) {
                MethodBeat.i(1750);
                if (guideView != null) {
                    guideView.setVisibility(GONE);
                }
                // A double tap on the guide also counts as the video's double click.
                if (CommunityShortVideoController.this.doubleClickListener != null) {
                    CommunityShortVideoController.this.doubleClickListener.onDoubleClick();
                }
                MethodBeat.o(1750);
            }
        });
        MethodBeat.o(1754);
    }

    @Override
    public void setupControls() {
    }

    @Override
    public void onUriChanged(Uri uri) {
        MethodBeat.i(1755);
        Logger.debug("QkVideoView", "startPrepare");
        // A new source shows the buffering bar and hides progress until onPrepared or
        // onBufferingUpdate swaps them back.
        this.bufferBar.setVisibility(VISIBLE);
        this.progressBar.setVisibility(GONE);
        MethodBeat.o(1755);
    }

    @Override
    public void onPrepared() {
        MethodBeat.i(1756);
        this.bufferBar.setVisibility(GONE);
        this.prepared = true;
        // Durations are in milliseconds: a 4000 ms clip keeps the progress bar hidden, an 8000 ms
        // clip shows it.
        if (this.mediaControl.getDuration() > 5000) {
            this.progressBar.setVisibility(VISIBLE);
        }
        this.pauseView.setVisibility(GONE);
        MethodBeat.o(1756);
    }

    @Override
    public void onPlayerState(int i) {
        MethodBeat.i(1757);
        // Any state report shows the buffering bar and hides progress, whatever the state value
        // is.
        this.bufferBar.setVisibility(VISIBLE);
        this.progressBar.setVisibility(GONE);
        MethodBeat.o(1757);
    }

    @Override
    public void onBufferingUpdate(int i) {
        MethodBeat.i(1758);
        // Buffering updates end the buffering display and bring the progress bar back, under the
        // same five-second rule as onPrepared.
        this.bufferBar.setVisibility(GONE);
        if (this.mediaControl.getDuration() > 5000) {
            this.progressBar.setVisibility(VISIBLE);
        }
        MethodBeat.o(1758);
    }

    @Override
    public void onCompletion() {
        MethodBeat.i(1759);
        this.pauseView.setVisibility(GONE);
        MethodBeat.o(1759);
    }

    @Override
    public void onProgressChanged(long position, long duration) {
        MethodBeat.i(1760);
        // Progress is only shown for videos longer than five seconds
        if (duration > 5000) {
            // Long arithmetic runs before the int cast: position 2500 of duration 10000 gives 25.
            // The duration guard also keeps a zero duration from reaching the division.
            this.progressBar.setProgress((int) ((100 * position) / duration));
        }
        MethodBeat.o(1760);
    }

    @Override
    public void onStart() {
        MethodBeat.i(1761);
        super.onStart();
        // Start fills the bar to 100 before progress updates replace the value.
        this.progressBar.setProgress(100);
        MethodBeat.o(1761);
    }

    @Override
    public void detach() {
        super.detach();
        // Blocks playback through shouldBlockUri until onResume sets this back to true.
        this.allowPlay = false;
    }

    @Override
    public void onPause() {
        MethodBeat.i(1762);
        super.onPause();
        // Pausing shows the pause icon; onResume hides it again.
        if (this.pauseView != null && this.pauseView.getVisibility() == View.GONE) {
            this.pauseView.setVisibility(View.VISIBLE);
        }
        MethodBeat.o(1762);
    }

    @Override
    public void onResume() {
        MethodBeat.i(1763);
        this.allowPlay = true;
        // The buffering bar's ticker is restarted only while that bar is visible.
        if (bufferBar != null && this.bufferBar.getVisibility() == View.VISIBLE) {
            this.bufferBar.startTicker();
        }
        if (pauseView != null) {
            pauseView.setVisibility(View.GONE);
        }
        MethodBeat.o(1763);
    }

    // Returns true to block playback: when offline (with a toast) or when playing is not allowed
    @Override
    public boolean shouldBlockUri(Uri uri) {
        MethodBeat.i(1764);
        Logger.debug("QkVideoView", "startPrepare");
        // The offline check runs first, so being offline always blocks with a toast, even when
        // allowPlay is true.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            QkToast.show(BaseApplication.getInstance(), getResources().getString(R.string.net_error_text));
            MethodBeat.o(1764);
            return true;
        } else if (this.allowPlay) {
            MethodBeat.o(1764);
            return false;
        } else {
            MethodBeat.o(1764);
            return true;
        }
    }

    @Override
    public boolean shouldInterceptUri(Uri uri) {
        MethodBeat.i(1765);
        boolean z;
        // Unlike shouldBlockUri, this shows no toast: it returns true when offline and otherwise
        // true only on a mobile network, false on other connections.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            z = true;
            MethodBeat.o(1765);
        } else {
            z = NetworkUtil.isMobileNetwork(App.get());
            MethodBeat.o(1765);
        }
        return z;
    }

    @Override
    public boolean shouldInterceptState(int i) {
        return false;
    }

    @Override
    public ViewGroup getVideoContainer() {
        // Null until setControlAttachView supplies the container.
        return this.controlAttachView;
    }

    public void setControlAttachView(ViewGroup viewGroup) {
        this.controlAttachView = viewGroup;
    }

    @Override
    public void setMediaControl(MediaControl mediaControl) {
        MethodBeat.i(1766);
        super.setMediaControl(mediaControl);
        // Registers this controller with the media control as its MediaIntercept. shouldBlockUri
        // and the shouldIntercept methods are then consulted for it.
        mediaControl.setMediaIntercept(this);
        MethodBeat.o(1766);
    }

    @Override
    public void onError(int i, String str) {
        MethodBeat.i(1767);
        super.onError(i, str);
        // After the base error handling, setIsUnConnectState shows the video error toast on every
        // error.
        setIsUnConnectState(false);
        MethodBeat.o(1767);
    }

    @Override
    protected void onDetachedFromWindow() {
        MethodBeat.i(1768);
        super.onDetachedFromWindow();
        MethodBeat.o(1768);
    }

    @Override
    protected void onAttachedToWindow() {
        MethodBeat.i(1769);
        super.onAttachedToWindow();
        MethodBeat.o(1769);
    }

    private void setIsUnConnectState(boolean isUnConnect) {
        MethodBeat.i(1770);
        QkToast.show(BaseApplication.getInstance(), getResources().getString(R.string.munity_video_error_msg));
        MethodBeat.o(1770);
    }
}
