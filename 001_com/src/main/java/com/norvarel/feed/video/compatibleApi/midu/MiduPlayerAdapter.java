/*
 * Adapts the Midu player library to the feed's PlayerViewHost contract through a single
 * PlayerAttachListManager, which serves both as view manager and as media control. attachContext
 * must run first because it creates the manager and the PlayerConfig, and most other methods use
 * them without a null check. bindState pushes the config to the manager. attachToFragment builds a
 * MiduVideoController and registers it as the manager's media control; bindVideoItem casts that
 * returned object back and adds listeners, among them a MiduPlayerStats. The uri methods preload
 * or switch the current video, and the lifecycle hooks forward to manager calls.
 */
package com.norvarel.feed.video.compatibleApi.midu;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.feed.video.compatibleApi.player.PlaybackState;
import com.norvarel.feed.video.compatibleApi.player.PlayerEventListener;
import com.norvarel.feed.video.compatibleApi.player.PlayerViewHost;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.detail.ShortVideoFragment;
import com.norvarel.feed.video.detail.adapter.VideoAdapterBase;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.lechuan.midunovel.videoplayer.PlayerAttachListManager;
import com.lechuan.midunovel.videoplayer.QkVideoView;
import com.lechuan.midunovel.videoplayer.core.SimpleMediaPlayerListener;
import com.lechuan.midunovel.videoplayer.player.PlayerConfig;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class MiduPlayerAdapter implements PlayerViewHost {

    /**
     * Created by attachContext with the tag "ShortVideoFeed". Only release, onShow, onHide and
     * onRecycle check it for null.
     */
    private PlayerAttachListManager attachListManager;
    private PlayerConfig config;

    @Override
    public void attachContext(Context context) {
        MethodBeat.i(4075);
        attachListManager = new PlayerAttachListManager(context, "ShortVideoFeed");
        config = new PlayerConfig.Builder()
                .setLooping()
                .setVersion(15)
                .setAspectRatio(1)
                .disableAudioFocus()
                .enableWatchTime()
                .setRecordPlayingStateEnable(false)
                .isDebug(FeedConfig.isTestEnvironment())
                .build();
        // Progress saving is switched off on the built config, so it is already in place when
        // bindState first hands the config to the manager.
        config.savingProgress = false;
        MethodBeat.o(4075);
    }

    @Override
    public void bindState(PlaybackState state) {
        MethodBeat.i(4076);
        // The PlaybackState value replaces the aspect ratio of 1 set in attachContext, and the
        // whole config is passed to the manager again on every call.
        config.aspectRatio = state.state;
        attachListManager.playerConfig(config);
        MethodBeat.o(4076);
    }

    @Override
    public Object attachToFragment(ShortVideoFragment fragment, VideoAdapterBase adapterBase) {
        MethodBeat.i(4077);
        // The fragment serves as both click listener and double-click callback. The controller is
        // returned as Object so the caller can pass it back unchanged to bindVideoItem.
        MiduVideoController controller = new MiduVideoController(fragment);
        controller.setClickListener(fragment);
        controller.setDoubleClickListener(fragment);
        controller.attachControlView(adapterBase.getContentView());
        attachListManager.attachMediaControl(controller);
        MethodBeat.o(4077);
        return controller;
    }

    @Override
    public void bindVideoItem(VideoAdapterBase holder, ShortVideoItemModel item, Object video, int videoId, int position, long userDrawTime) {
        MethodBeat.i(4078);
        // The object must be the controller returned by attachToFragment, or this cast throws
        // ClassCastException.
        MiduVideoController controller = (MiduVideoController) video;
        PlayerEventListener listener = new PlayerEventListener(holder, item, videoId, position, userDrawTime);
        attachListManager.addMediaPlayerListener(new SimpleMediaPlayerListener(){
        });
        // Each call adds a new stats listener for this item to the shared manager, which the stats
        // keep as their IMediaPlayerControl.
        attachListManager.addMediaPlayerListener(new MiduPlayerStats(attachListManager, item));
        MethodBeat.o(4078);
    }

    @Override
    public void onStatusEventFlagged(String uriPath, int position, boolean isNext) {
        MethodBeat.i(4079);
        // isNext picks the direction: true preloads upward, false downward.
        if (isNext) {
            attachListManager.preLoadUp(Uri.parse(uriPath));
        } else {
            attachListManager.preLoadDown(Uri.parse(uriPath));
        }
        MethodBeat.o(4079);
    }

    @Override
    public void onStatusEvent(String uriPath, int position) {
        MethodBeat.i(4080);
        attachListManager.changToNewUri(Uri.parse(uriPath));
        MethodBeat.o(4080);
    }

    @Override
    public void attachContainer(ViewGroup container) {
        MethodBeat.i(4081);
        attachListManager
                .attachView(container)
                .go();
        MethodBeat.o(4081);
    }

    @Override
    public void release() {
        MethodBeat.i(4082);
        // The null guard, shared with onShow, onHide and onRecycle, lets this run before
        // attachContext without throwing.
        if (attachListManager != null) {
            attachListManager.start();
        }
        MethodBeat.o(4082);
    }

    @Override
    public boolean isPlaying() {
        MethodBeat.i(4083);
        boolean aBoolean = attachListManager.isPlaying();
        MethodBeat.o(4083);
        return aBoolean;
    }

    @Override
    public void onResume() {
        MethodBeat.i(4084);
        attachListManager.pause();
        MethodBeat.o(4084);
    }

    @Override
    public void onPause() {
        MethodBeat.i(4085);
        attachListManager.destroy();
        MethodBeat.o(4085);
    }

    @Override
    public void onStop() {
        MethodBeat.i(4086);
        attachListManager.releaseAllVideo();
        MethodBeat.o(4086);
    }

    @Override
    public void setPlayState(int state) {
    }

    @Override
    public void onShow() {
        MethodBeat.i(4087);
        if (attachListManager != null) {
            attachListManager.onDestroy();
        }
        MethodBeat.o(4087);
    }

    @Override
    public boolean onTouch(View v) {
        // Casting to Object lets the instanceof check compile whatever QkVideoView's relation to
        // View is.
        return (Object) v instanceof QkVideoView;
    }

    @Override
    public void onHide() {
        MethodBeat.i(4088);
        if (attachListManager != null) {
            attachListManager.onResume();
        }
        MethodBeat.o(4088);
    }

    @Override
    public void onRecycle() {
        MethodBeat.i(4089);
        if (attachListManager != null) {
            attachListManager.onPause();
        }
        MethodBeat.o(4089);
    }
}
