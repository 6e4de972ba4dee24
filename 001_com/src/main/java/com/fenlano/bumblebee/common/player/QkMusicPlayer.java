/*
 * Adapts a QkRenderView playback engine to the MediaPlayer2 interface. init builds and configures
 * the view, the control methods forward to its Qkm calls, and the engine's callbacks become calls
 * on the inherited listener. init has to run first: until then the methods skip the engine, and
 * the queries return -1, false, 0 or null. The class caches the current path, the last buffering
 * percent and the last reported video size, and stop and release clear the size cache.
 */
package com.fenlano.bumblebee.common.player;

import android.content.Context;
import android.view.Surface;

import com.norvarel.open.qbase.videoplayer.QkRenderView;
import com.norvarel.open.qbase.videoplayer.player.MediaPlayer2;
import com.norvarel.open.qbase.videoplayer.player.PlayerConfig2;
import com.norvarel.open.qbase.videoplayer.ijk.RenderView;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.cydarex.media.player.QkmPlayData;
import com.cydarex.media.player.QkmPlayerView;
import com.cydarex.media.player.utils.IQkmPlayer;

import java.util.Map;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class QkMusicPlayer extends MediaPlayer2 implements IQkmPlayer.OnErrorListener, IQkmPlayer.OnInfoListener {
    /**
     * Created in init and not replaced afterwards; the null checks below only matter for calls
     * made before init.
     */
    private QkRenderView renderView;
    /**
     * Last value from the engine's onBufferingUpdate callback, read by getBufferedPercent.
     */
    private int bufferPercent;
    private String dataSource;
    /**
     * Last size passed to listener.onVideoSizeChanged, kept to drop repeats; zeroed by stop and
     * release.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * The configuration setters run before QkmInitPlayer, and the listeners and the final cache
     * switch are set after it.
     */
    @Override
    public void init(Context context, PlayerConfig2 config) {
        MethodBeat.i(3019);
        renderView = new QkRenderView(context);

        renderView.QkmSetVerion(config.aspectRatio);
        renderView.QkmSetLogLevel(config.showControls ? 3 : 88);//LogLevel
        renderView.QkmEnableMediaCodec(false);//EnableMediaCodec
        renderView.QkmInitP2P(config.keepScreenOn ? 1 : 0);
        renderView.QkmSetLoop(config.enableCache);
        renderView.QkmSetExtraInfo(config.title);
        renderView.QkmSetMaxBufferDuration(config.timeoutMs);//MaxBufferDuration
        renderView.QkmInitPlayer();
        //不需要管Surface的状态，内部会管理
        renderView.QkmIgnoreViewStatus();

        renderView.setOnInfoListener(this);
        renderView.setOnErrorListener(this);
        renderView.QkmEnableCache(false);
        MethodBeat.o(3019);
    }

    /**
     * Returns the view made in init, so it is null if init has not run yet.
     */
    @Override
    public RenderView createRenderView(Context context) {
        return renderView;
    }

    /**
     * Headers are ignored; the path is recorded and preloaded from position zero without starting
     * playback.
     */
    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        MethodBeat.i(3020);
        if (renderView != null) {
            dataSource = path;
            renderView.QkmPreload(path, 0L);
        }
        MethodBeat.o(3020);
    }

    /**
     * Preloads the path at the given progress and starts at once, calling onRenderStart itself so
     * the listener gets onFirstFrameStart right away.
     */
    @Override
    public void saveProgress(String path, long progress) {
        MethodBeat.i(3021);
        if (renderView != null) {
            dataSource = path;
            renderView.QkmPreload(path, 0L, progress);
            renderView.QkmStart();
            onRenderStart();
        }
        MethodBeat.o(3021);
    }


    @Override
    public void setMediaDataSource(IMediaDataSource dataSource) {

    }

    /**
     * onRenderStart is called directly after QkmStart, so listener.onFirstFrameStart fires when
     * start is requested rather than on an engine callback.
     */
    @Override
    public void start() {
        MethodBeat.i(3022);
        if (renderView != null) {
            renderView.QkmStart();
            onRenderStart();
        }
        MethodBeat.o(3022);
    }

    @Override
    public void pause() {
        MethodBeat.i(3023);
        if (renderView != null) {
            renderView.QkmPause();
        }
        MethodBeat.o(3023);
    }


    /**
     * Same positioned preload as saveProgress, but playback is left to a later call.
     */
    @Override
    public void restoreProgress(String path, long progress) {
        MethodBeat.i(3024);

        if (renderView != null) {
            dataSource = path;
            renderView.QkmPreload(path, 0L, progress);
        }
        MethodBeat.o(3024);
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public JSONObject getMediaInfo() {
        MethodBeat.i(3025);
        JSONObject sdkReport = buildSdkReport(renderView);
        MethodBeat.o(3025);
        return sdkReport;
    }

    /**
     * Prefers the engine's own SDK report. If that is null but play data exists, it builds an
     * object holding only playertype. It returns null when the view is missing or neither source
     * exists. If put fails, the stack trace is printed and the empty object is returned.
     */
    private JSONObject buildSdkReport(QkmPlayerView albumPlayer) {
        MethodBeat.i(3026);
        if (null == albumPlayer) {
            MethodBeat.o(3026);
            return null;
        }

        JSONObject json = albumPlayer.QkmGetSdkReport();
        if (null == json) {
            if (null != albumPlayer.getPlayDat()) {
                json = new JSONObject();
                try {
                    json.put("playertype", albumPlayer.getPlayDat().mMediaPlayerType);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

        MethodBeat.o(3026);
        return json;
    }

    /**
     * Zeroing the cached size means a later size equal to the old one is still reported.
     */
    @Override
    public void release() {
        MethodBeat.i(3027);
        if (renderView != null) {
            renderView.QkmRelease();
        }
        videoWidth = 0;
        videoHeight = 0;
        MethodBeat.o(3027);
    }

    /**
     * Unlike stop, this keeps the cached video size, so a following onVideoSizeChanged with the
     * same size is not forwarded.
     */
    @Override
    public void reset() {
        MethodBeat.i(3028);
        if (renderView != null) {
            renderView.QkmReset();
        }
        MethodBeat.o(3028);
    }

    /**
     * Uses the same engine call as reset, but also zeroes the cached size.
     */
    @Override
    public void stop() {
        MethodBeat.i(3029);
        if (renderView != null) {
            renderView.QkmReset();
        }
        videoWidth = 0;
        videoHeight = 0;
        MethodBeat.o(3029);
    }

    @Override
    public boolean isPlaying() {
        MethodBeat.i(3030);
        boolean QkmIsPlaying = false;
        if (renderView != null) {
            QkmIsPlaying = renderView.QkmIsPlaying();
        }
        MethodBeat.o(3030);
        return QkmIsPlaying;
    }

    /**
     * Notifies onSeekStart right after issuing the seek; the engine's own onSeekStart callback
     * goes to the same listener method.
     */
    @Override
    public void seekTo(long timeMs) {
        MethodBeat.i(3031);
        if (renderView != null) {
            renderView.QkmSeekTo(timeMs);
            if (listener != null) {
                listener.onSeekStart();
            }
        }
        MethodBeat.o(3031);
    }

    @Override
    public void resume() {
        MethodBeat.i(3032);
        if (renderView != null) {
            renderView.QkmResume();
        }
        MethodBeat.o(3032);
    }


    @Override
    public long getCurrentPosition() {
        MethodBeat.i(3033);
        long position = -1;
        if (renderView != null) {
            position = renderView.QkmGetCurrentPos();
        }
        MethodBeat.o(3033);
        return position;

    }

    @Override
    public long getDuration() {
        MethodBeat.i(3034);
        long QkmGetDuration = -1;
        if (renderView != null) {
            QkmGetDuration = renderView.QkmGetDuration();
        }
        MethodBeat.o(3034);
        return QkmGetDuration;
    }

    /**
     * Reports the cached value, not a live query, and it holds until the next onBufferingUpdate.
     */
    @Override
    public int getBufferedPercent() {
        if (renderView != null) {
            return bufferPercent;
        }
        return 0;
    }

    @Override
    public void setSurface(Surface surface) {
    }

    /**
     * Only leftVolume reaches the engine; rightVolume is ignored.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        MethodBeat.i(3035);
        if (renderView != null) {
            renderView.QkmSetVolume(leftVolume);
        }
        MethodBeat.o(3035);

    }


    /**
     * Info codes are forwarded as onBufferingUpdate, with the code as the first argument and a
     * fixed 1 as the second.
     */
    @Override
    public void onInfo(int i) {
        MethodBeat.i(3036);
        Logger.debug("QkMusicePalyer", "onInfo i = " + i);
        if (listener != null) {
            listener.onBufferingUpdate(i, 1);
        }
        MethodBeat.o(3036);
    }

    @Override
    public void onPrepared() {
        MethodBeat.i(3037);
        Logger.debug("QkMusicePalyer", "onPrepared");
        if (listener != null) {
            listener.onPrepared();
        }
        MethodBeat.o(3037);
    }

    @Override
    public void onRenderStart() {
        MethodBeat.i(3038);
        Logger.debug("QkMusicePalyer", "onRenderStart");
        if (listener != null) {
            listener.onFirstFrameStart();
        }
        MethodBeat.o(3038);
    }

    @Override
    public void onBufferingStart(int i) {
        MethodBeat.i(3039);
        Logger.debug("QkMusicePalyer", "onBufferingStart");
        if (listener != null) {
            listener.onLoadStart(i);
        }
        MethodBeat.o(3039);
    }

    @Override
    public void onBufferingEnd(int i) {
        MethodBeat.i(3040);
        Logger.debug("QkMusicePalyer", "onBufferingEnd");
        if (listener != null) {
            listener.onLoadEnd(i);
        }
        MethodBeat.o(3040);


    }

    @Override
    public void onSeekStart(int i) {
        MethodBeat.i(3041);
        Logger.debug("QkMusicePalyer", "onSeekStart");
        if (listener != null) {
            listener.onSeekStart();
        }
        MethodBeat.o(3041);

    }

    @Override
    public void onSeekLoadComplete(int i) {

    }

    /**
     * Only caches the percent; the listener is not called here.
     */
    @Override
    public void onBufferingUpdate(int i) {
        MethodBeat.i(3042);
        Logger.debug("QkMusicePalyer", "onBufferingUpdate");
        bufferPercent = i;
        MethodBeat.o(3042);
    }

    @Override
    public void onCompletion(boolean b, int i) {
        MethodBeat.i(3043);
        Logger.debug("QkMusicePalyer", "onCompletion");
        if (listener != null) {
            listener.onCompletion();
        }
        MethodBeat.o(3043);
    }

    /**
     * Forwards only on a size change. For example, 1280x720 is forwarded and cached, and a second
     * 1280x720 is dropped until stop or release resets the cache to 0x0. With no listener, the
     * cache is not updated.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        MethodBeat.i(3044);
        Logger.debug("QkMusicePalyer", "onVideoSizeChanged");
        if (listener != null && (videoWidth != width || videoHeight != height)) {
            videoWidth = width;
            videoHeight = height;
            listener.onVideoSizeChanged(width, height);
        }
        MethodBeat.o(3044);
    }

    @Override
    public void onReportPlayData(QkmPlayData qkmPlayData) {

    }

    @Override
    public void onReplay(boolean b) {
        MethodBeat.i(3045);
        if (listener != null) {
            listener.onPlayingChanged(b);
        }
        MethodBeat.o(3045);
    }

    /**
     * Forwards the error code with an empty message string.
     */
    @Override
    public void onError(int i) {
        MethodBeat.i(3046);
        Logger.debug("QkMusicePalyer", "onError i = " + i);
        if (listener != null) {
            listener.onError(i, "");
        }
        MethodBeat.o(3046);
    }
}
