/*
 * Adapts the qbase QkPlayer to the feed's PlayerViewHost contract. attachContext must run first,
 * creating the player and its PlayerConfig2, and bindState applies the config. attachToFragment
 * builds a QttShortVideoController and sets it as the player's video controller. bindVideoItem
 * casts that controller back and registers two listeners: one relays player events to a
 * PlayerEventListener for the item, the other is a QttPlaybackStats. Preloading, switching the
 * current uri, releasing far views and the lifecycle hooks all forward to the one player instance.
 */
package com.norvarel.feed.video.compatibleApi.qtt;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.feed.video.compatibleApi.player.PlaybackState;
import com.norvarel.feed.video.compatibleApi.player.PlayerEventListener;
import com.norvarel.feed.video.compatibleApi.player.PlayerViewHost;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.config.IAbilityFromHost;
import com.norvarel.feed.video.detail.ShortVideoFragment;
import com.norvarel.feed.video.detail.adapter.VideoAdapterBase;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.feed.video.utils.FeedDisplayUtils;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.open.qbase.player.QkmPlayerDependent;
import com.norvarel.open.qbase.videoplayer.QkPlayer;
import com.norvarel.open.qbase.videoplayer.QkVideoView;
import com.norvarel.open.qbase.videoplayer.player.PlayerConfig2;
import com.norvarel.open.qbase.videoplayer.core.MediaPlayerListener;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class QttPlayerAdapter implements PlayerViewHost {

    /**
     * Created by attachContext. Only release, onShow, onHide and onRecycle check it for null, so
     * every other player call needs attachContext to have run.
     */
    private QkPlayer player;
    private PlayerConfig2 config;

    @Override
    public void attachContext(Context context) {
        MethodBeat.i(4108);
        player = new QkPlayer(context);
        // The config reaches the player only through bindState, so none of these settings apply
        // until bindState has run.
        this.config = new PlayerConfig2.Builder()
                .setLooping()
                .setVersion(15)
                .setAspectRatio(1)
                .disableAudioFocus()
                .enableWatchTime()
                .setRecordPlayingStateEnable(false)
                .setTag("ShortVideoFeed")
                .isDebug(FeedConfig.isTestEnvironment())
                .build();
        MethodBeat.o(4108);
    }

    @Override
    public void bindState(PlaybackState state) {
        MethodBeat.i(4109);
        // The PlaybackState value overwrites the aspect ratio of 1 from the builder before the
        // config is set on the player again.
        config.aspectRatio = state.state;
        player.setPlayerConfig(config);
        MethodBeat.o(4109);
    }

    @Override
    public Object attachToFragment(ShortVideoFragment fragment, VideoAdapterBase adapterBase) {
        MethodBeat.i(4110);
        // A new controller is built on every call and replaces the player's video controller. It
        // is returned as Object so the caller can hand it back to bindVideoItem.
        QttShortVideoController controller = new QttShortVideoController(fragment);
        controller.setOnClickListener(fragment);
        controller.setOnDoubleClickListener(fragment);
        controller.setControlAttachView(adapterBase.getContentView());
        player.setVideoController(controller);
        MethodBeat.o(4110);
        return controller;
    }

    @Override
    public void bindVideoItem(VideoAdapterBase holder, ShortVideoItemModel item, Object video, int videoId, int position, long userDrawTime) {
        MethodBeat.i(4111);
        // The object must be the controller from attachToFragment, or this cast throws
        // ClassCastException.
        QttShortVideoController controller = (QttShortVideoController) video;
        PlayerEventListener listener = new PlayerEventListener(holder, item, videoId, position, userDrawTime);
        // Each call adds a new relay listener and a new stats listener to the shared player. The
        // callbacks below forward to the PlayerEventListener built for this holder, item, video id
        // and position.
        player.addListener(new MediaPlayerListener() {
            @Override
            public void onFirstFrameStart() {
                MethodBeat.i(4096);
                // The double-click guide is shown only when the listener's onFirstFrame returns
                // true.
                if (listener.onFirstFrame()) {
                    controller.refreshState();
                }
                MethodBeat.o(4096);
            }

            @Override
            public void onUriChanged(Uri uri) {
                MethodBeat.i(4097);
                listener.onPrepareStart(uri);
                MethodBeat.o(4097);
            }

            @Override
            public void onProgressChanged(long progress, long duration) {
                MethodBeat.i(4098);
                listener.onPlayProgress(progress, duration);
                MethodBeat.o(4098);
            }

            @Override
            public void onResume() {
                MethodBeat.i(4099);
                listener.onResume();
                MethodBeat.o(4099);
            }

            @Override
            public void onCompletion() {
                MethodBeat.i(4100);
                listener.onCompletion();
                MethodBeat.o(4100);
            }

            @Override
            public void onPause() {
                MethodBeat.i(4101);
                listener.onPause();
                MethodBeat.o(4101);
            }

            @Override
            public void onLoadStart(int percent) {
                MethodBeat.i(4102);
                listener.onLoadStart(percent);
                MethodBeat.o(4102);
            }

            @Override
            public void onLoadEnd(int percent) {
                MethodBeat.i(4103);
                listener.onLoadEnd(percent);
                MethodBeat.o(4103);
            }

            @Override
            public void onIntercepted() {
                MethodBeat.i(4104);
                Logger.debug("QttPlayerManager", "onInterceptPlay");
                // Logs the interception, then keeps the base handling.
                super.onIntercepted();
                MethodBeat.o(4104);
            }

            @Override
            public void onFirstFrameState(boolean prePlay) {
                MethodBeat.i(4105);
                // The player's onFirstFrameState callback reaches the listener as onDestroy with
                // the same flag.
                listener.onDestroy(prePlay);
                MethodBeat.o(4105);
            }

            @Override
            public void onReset() {
                MethodBeat.i(4106);
                Logger.debug("QttPlayerManager", "onBeforeInitPlayer");
                // Before the player initializes, the host player dependency is found through
                // ServiceLocator and initialized. A PLAYER_BEFORE_INIT_PLAYER status carrying the
                // item's preloaded and failed values follows.
                ServiceLocator.getService(QkmPlayerDependent.class).init();
                FeedConfig.sendFeedStatusNoActivity(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_BEFORE_INIT_PLAYER, null, item.preloaded, item.failed);
                MethodBeat.o(4106);
            }

            @Override
            public void onError(int what, String uri) {
                MethodBeat.i(4107);
                // Base error handling runs before the listener sees the error.
                super.onError(what, uri);
                listener.onError(what, uri);
                MethodBeat.o(4107);
            }
        });
        // The player itself serves as the stats' MediaControl, so watch time and duration come
        // from this same player.
        player.addListener(new QttPlaybackStats(player, item));
        MethodBeat.o(4111);
    }

    @Override
    public void onStatusEventFlagged(String uriPath, int position, boolean isNext) {
        MethodBeat.i(4112);
        // The path is turned into a remote uri by FeedDisplayUtils and preloaded for the given
        // position. onStatusEvent uses the same conversion when switching.
        player.preLoad(FeedDisplayUtils.buildRemoteUri(uriPath), position);
        MethodBeat.o(4112);
    }

    @Override
    public void onStatusEvent(String uriPath, int position) {
        MethodBeat.i(4113);
        player.switchToUriAt(FeedDisplayUtils.buildRemoteUri(uriPath), position);
        MethodBeat.o(4113);
    }

    @Override
    public void attachContainer(ViewGroup container) {
        MethodBeat.i(4114);
        // play() is called on the value attachTo returns, so playback is requested as soon as the
        // player is placed in the container.
        player.attachTo(container).play();
        MethodBeat.o(4114);
    }

    @Override
    public void release() {
        MethodBeat.i(4115);
        // The null guard, shared with onShow, onHide and onRecycle, lets this run before
        // attachContext without throwing.
        if (player != null) {
            player.start();
        }
        MethodBeat.o(4115);
    }

    @Override
    public boolean isPlaying() {
        MethodBeat.i(4116);
        boolean e = player.isPlaying();
        MethodBeat.o(4116);
        return e;
    }

    @Override
    public void setPlayState(int state) {
        MethodBeat.i(4120);
        // The state value goes to releaseFarViews unchanged.
        player.releaseFarViews(state);
        MethodBeat.o(4120);
    }

    @Override
    public void onResume() {
        MethodBeat.i(4117);
        player.pause();
        MethodBeat.o(4117);
    }

    @Override
    public void onPause() {
        MethodBeat.i(4118);
        player.destroy();
        MethodBeat.o(4118);
    }

    @Override
    public void onStop() {
        MethodBeat.i(4119);
        player.releaseOthers();
        MethodBeat.o(4119);
    }

    @Override
    public void onShow() {
        MethodBeat.i(4121);
        // Calls destroy() just as onPause does, but with the null guard.
        if (player != null) {
            player.destroy();
        }
        MethodBeat.o(4121);
    }

    @Override
    public boolean onTouch(View v) {
        // Only a qbase QkVideoView counts; any other view, and null, gives false.
        return v instanceof QkVideoView;
    }

    @Override
    public void onHide() {
        MethodBeat.i(4122);
        if (player != null) {
            player.resume();
        }
        MethodBeat.o(4122);
    }

    @Override
    public void onRecycle() {
        MethodBeat.i(4123);
        if (player != null) {
            player.pause();
        }
        MethodBeat.o(4123);
    }
}
