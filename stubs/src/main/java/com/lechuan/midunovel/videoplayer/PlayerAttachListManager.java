package com.lechuan.midunovel.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;

import com.lechuan.midunovel.videoplayer.core.BaseVideoController;
import com.lechuan.midunovel.videoplayer.core.IMediaPlayerControl;
import com.lechuan.midunovel.videoplayer.core.SimpleMediaPlayerListener;
import com.lechuan.midunovel.videoplayer.player.PlayerConfig;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Midu video player's list manager (the player engine is not rebuilt). It keeps
 * the current URI, the container it plays in (holding a QkVideoView), the controller, listeners
 * and the playing state, without decoding or rendering video.
 */
public class PlayerAttachListManager implements IMediaPlayerControl {

    private final Context context;
    private final String scene;
    private final List<SimpleMediaPlayerListener> listeners = new ArrayList<>();
    private final Set<Uri> preloaded = new LinkedHashSet<>();
    private PlayerConfig config;
    private BaseVideoController controller;
    private ViewGroup container;
    private QkVideoView videoView;
    private Uri uri;
    private boolean playing;
    private boolean resumeOnResume;

    public PlayerAttachListManager(Context context, String scene) {
        this.context = context;
        this.scene = scene;
    }

    public void playerConfig(PlayerConfig config) {
        this.config = config;
    }

    public void attachMediaControl(BaseVideoController controller) {
        this.controller = controller;
        controller.setMediaPlayer(this);
    }

    public void addMediaPlayerListener(SimpleMediaPlayerListener listener) {
        listeners.add(listener);
    }

    public void preLoadUp(Uri next) {
        preloaded.add(next);
    }

    public void preLoadDown(Uri next) {
        preloaded.add(next);
    }

    public void changToNewUri(Uri newUri) {
        uri = newUri;
        preloaded.remove(newUri);
        playing = uri != null && container != null;
    }

    public PlayerAttachListManager attachView(ViewGroup group) {
        if (container != group) {
            detachView();
            container = group;
            videoView = new QkVideoView(context);
            group.addView(videoView, 0);
        }
        return this;
    }

    private void detachView() {
        if (container != null && videoView != null) {
            container.removeView(videoView);
        }
        container = null;
        videoView = null;
    }

    /** Starts playing the current URI in the attached container. */
    public void go() {
        playing = uri != null && container != null;
    }

    @Override
    public void start() {
        playing = uri != null;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void retry() {
        start();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    public void onPause() {
        resumeOnResume = playing;
        playing = false;
    }

    public void onResume() {
        if (resumeOnResume) {
            start();
        }
        resumeOnResume = false;
    }

    public void releaseAllVideo() {
        playing = false;
        uri = null;
        preloaded.clear();
        detachView();
    }

    public void destroy() {
        releaseAllVideo();
        listeners.clear();
    }

    public void onDestroy() {
        destroy();
    }
}
