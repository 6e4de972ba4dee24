/*
 * Plays one video, muted and without looping, inside a caller-supplied container through a single
 * shared QkPlayer. showVideo lazily creates the player and its config and remembers the container,
 * then playUrl attaches the player and starts it, unless the container already holds a
 * QkVideoView. stopVideo destroys the player and hides the container, so a later showVideo builds
 * a fresh player while reusing the cached config. isPlaying and hasVideoView let callers check
 * state before starting again.
 */
package com.fenlano.bumblebee.ring.notification;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.framework.core.common.App;
import com.norvarel.open.qbase.videoplayer.QkPlayer;
import com.norvarel.open.qbase.videoplayer.QkVideoView;
import com.norvarel.open.qbase.videoplayer.player.PlayerConfig2;
import com.norvarel.open.qbase.videoplayer.util.UriUtils;
import com.norvarel.open.qbase.videoplayer.core.SimplePlayerListener;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class RingVideoController {

    private ViewGroup container;
    private QkPlayer player;
    /**
     * Built once and kept across stopVideo, so every new player gets the same settings.
     */
    private PlayerConfig2 playerConfig;


    private RingVideoController() {
    }

    public static RingVideoController getInstance() {
        MethodBeat.i(1280);
        RingVideoController instance = SingletonHolder.instance;
        MethodBeat.o(1280);
        return instance;
    }

    /**
     * Must precede playUrl, which dereferences player; that field is null at first and again after
     * stopVideo.
     */
    private void initPlayer(Context context, ViewGroup container) {
        MethodBeat.i(1281);
        if (player == null) {
            player = new QkPlayer(context);
        }
        if (playerConfig == null) {
            playerConfig = new PlayerConfig2.Builder()
                .enableTextureView()
                .setAspectRatio(1)
                .setDebug(App.isDebug())
                .enableCache()
                .enableHardwareDecoder()
                .setLooping(false)
                .build();
        }
        // Replaced on every call, so a later showVideo targets the newest container.
        this.container = container;
        MethodBeat.o(1281);
    }

    public void showVideo(Context context, String url, ViewGroup container) {
        MethodBeat.i(1282);
        initPlayer(context, container);
        playUrl(url);
        MethodBeat.o(1282);
    }

    public void playUrl(final String url) {
        MethodBeat.i(1283);
        // Skips when a QkVideoView is already attached, so repeated calls do not attach a second
        // view; a null or empty url also does nothing.
        if (hasVideoView() == false && !TextUtils.isEmpty(url)) {

            player.setPlayerConfig(playerConfig);
            player.switchToUri(UriUtils.parse(url));
            player.attachTo(container);

            // Each successful start adds one more listener; the player is muted both here and
            // again once preparation completes.
            player.addListener(new SimplePlayerListener() {
                @Override
                public void onPrepared() {
                    MethodBeat.i(1278);

                    super.onPrepared();

                    player.setMute(true);
                    MethodBeat.o(1278);
                }
            });

            player.setMute(true);
            player.play();
        }
        MethodBeat.o(1283);
    }

    public boolean isPlaying() {
        MethodBeat.i(1284);
        // Buffering counts as playing, so a video still loading reports true; it reports false
        // once stopVideo has cleared the player.
        boolean isplaying = player != null && (player.isPlaying() || player.isBuffering());
        MethodBeat.o(1284);
        return isplaying;
    }

    /**
     * Tears the player down and clears the field, so the next initPlayer creates a new one.
     */
    public void stopVideo() {
        MethodBeat.i(1285);
        if (player != null) {
            player.pause();
            player.stop();
            player.release();
            player.destroy();
            player = null;
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        }
        MethodBeat.o(1285);
    }

    /**
     * 是否已经添加了播放器
     */
    public boolean hasVideoView() {
        MethodBeat.i(1286);
        boolean hasVideoView = false;
        // Only direct children are scanned; with no container yet, the result is false.
        if (container != null) {
            int size = container.getChildCount();
            for (int i = 0; i < size; i++) {
                if (container.getChildAt(i) instanceof QkVideoView) {
                    hasVideoView = true;
                    break;
                }
            }
        }
        MethodBeat.o(1286);
        return hasVideoView;
    }

    private static class SingletonHolder {
        private static final RingVideoController instance;

        static {
            MethodBeat.i(1279);
            instance = new RingVideoController();
            MethodBeat.o(1279);
        }
    }

}
