/*
 * Adapts a QkRenderView-based player to the MediaPlayer2 contract: init builds and configures the
 * view, the control methods forward to its Qkm calls, and the view's info and error callbacks are
 * passed on to the inherited listener. The same view is also the render view that createRenderView
 * returns, so init must run first. Until then every control call does nothing, getMediaInfo
 * returns null, isPlaying returns false and the position, duration and buffer queries return 0.
 * The buffer percent and the last reported video size are cached here between callbacks.
 */
package com.norvarel.open.qbase.videoplayer;

import android.content.Context;
import android.view.Surface;

import com.norvarel.open.qbase.videoplayer.player.MediaPlayer2;
import com.norvarel.open.qbase.videoplayer.player.PlayerConfig2;
import com.norvarel.open.qbase.videoplayer.ijk.RenderView;
import com.cydarex.media.player.QkmPlayData;
import com.cydarex.media.player.QkmPlayerView;
import com.cydarex.media.player.utils.IQkmPlayer;

import java.util.Map;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class DefaultMediaPlayer extends MediaPlayer2 implements IQkmPlayer.OnErrorListener, IQkmPlayer.OnInfoListener {

    /**
     * Created by init and used both as the playback engine and as the view handed out by
     * createRenderView; null before init.
     */
    private QkRenderView renderView;
    /**
     * Last value from onBufferingUpdate, stored as given; neither release nor stop clears it.
     */
    private int bufferPercent;
    /**
     * Last size forwarded to the listener, so onVideoSizeChanged can drop repeats; release and
     * stop zero both fields so the next video's size is reported even if it is the same.
     */
    private int lastVideoWidth;
    private int lastVideoHeight;
    /**
     * Path most recently given to setDataSource, saveProgress or restoreProgress; getDataSource
     * returns it.
     */
    private String currentUrl;


    /**
     * Copies several config values onto a new render view, calls QkmInitPlayer after they are set,
     * then registers this object for the view's info and error callbacks.
     */
    @Override
    public void init(Context context, PlayerConfig2 playerConfig) {
     renderView  = new QkRenderView(context);
     renderView.QkmSetVerion(playerConfig.aspectRatio);
     renderView.QkmSetLogLevel(playerConfig.showControls?3:88);
     renderView.QkmEnableMediaCodec(false);
     renderView.QkmInitP2P(playerConfig.keepScreenOn?1:0);
     renderView.QkmSetLoop(playerConfig.enableCache);
     renderView.QkmSetExtraInfo(playerConfig.title);
     renderView.QkmSetMaxBufferDuration(playerConfig.timeoutMs);
     renderView.QkmInitPlayer();
     renderView.setOnInfoListener(this);
     renderView.setOnErrorListener(this);
    }

    /**
     * Returns the view made by init rather than creating one, so the context argument is unused
     * and the result is null if init has not run.
     */
    @Override
    public RenderView createRenderView(Context context) {
        return renderView;
    }

    /**
     * Headers are ignored and the path is preloaded from offset 0; this method does not call
     * QkmStart, start does.
     */
    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        if (renderView != null) {
            this.currentUrl = path;
            renderView.QkmPreload(path, 0L);

        }
    }

    /**
     * Preloads from the given position and then calls QkmStart at once, whereas restoreProgress
     * only preloads.
     */
    @Override
    public void saveProgress(String videoPath, long position) {
        if(renderView != null){
            this.currentUrl = videoPath;
            renderView.QkmPreload(videoPath,0L,position);
            renderView.QkmStart();
        }
    }

    @Override
    public void setMediaDataSource(IMediaDataSource dataSource) {

    }

    @Override
    public void start() {
        if (renderView != null) {
            renderView.QkmStart();
        }
    }

    @Override
    public void pause() {
        if (renderView != null) {
            renderView.QkmPause();
        }
    }

    @Override
    public void restoreProgress(String videoPath, long position) {
        if(renderView != null){
            this.currentUrl = videoPath;
            renderView.QkmPreload(videoPath,0L,position);
        }
    }

    @Override
    public String getDataSource() {
        return currentUrl;
    }

    @Override
    public JSONObject getMediaInfo() {
        return buildSdkReport(renderView);
    }


    /**
     * Prefers the engine's own SDK report. If that is null but play data exists, it falls back to
     * a new object holding only playertype; an exception from put is printed and swallowed, which
     * leaves that object empty. It returns null when there is no view or when both sources are
     * missing.
     */
    private JSONObject buildSdkReport(QkmPlayerView mMediaPlayer) {
        if (mMediaPlayer == null) {
            return null;
        }
        JSONObject jsonObject = mMediaPlayer.QkmGetSdkReport();
        if (jsonObject == null) {
            if (mMediaPlayer.getPlayDat() != null) {
                jsonObject = new JSONObject();
                try {
                    jsonObject.put("playertype", mMediaPlayer.getPlayDat().mMediaPlayerType);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }

    @Override
    public void release() {
        if (renderView != null) {
            renderView.QkmRelease();
        }
        lastVideoWidth =0;
        lastVideoHeight = 0;
    }

    @Override
    public void reset() {
        if (renderView != null) {
            renderView.QkmReset();
        }
    }

    /**
     * Calls QkmReset just like reset, and also clears the cached size so the next video's size
     * reaches the listener.
     */
    @Override
    public void stop() {
        if (renderView != null) {
            renderView.QkmReset();
        }
        lastVideoWidth =0;
        lastVideoHeight = 0;

    }


    @Override
    public boolean isPlaying() {
        return renderView != null ? renderView.QkmIsPlaying() : false;
    }

    /**
     * Calls onSeekStart right after issuing the seek; if the view also reports onSeekStart(int),
     * the listener is called a second time.
     */
    @Override
    public void seekTo(long time) {
        if (renderView != null) {
            renderView.QkmSeekTo(time);
            if (listener != null) {
                listener.onSeekStart();
            }
        }
    }

    @Override
    public void resume() {
        if (renderView != null) {
            renderView.QkmResume();
        }
    }

    @Override
    public long getCurrentPosition() {
        return renderView != null ? renderView.QkmGetCurrentPos() : 0;
    }

    @Override
    public long getDuration() {
        return renderView != null ? renderView.QkmGetDuration() : 0;
    }

    /**
     * Returns the cached percent only while a view exists, so before init it is 0.
     */
    @Override
    public int getBufferedPercent() {
        return renderView != null ?bufferPercent : 0;
    }

    @Override
    public void setSurface(Surface surface) {
    }

    /**
     * Only leftVolume is passed on, since QkmSetVolume takes a single value.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (renderView != null) {
            renderView.QkmSetVolume(leftVolume);
        }
    }

    /**
     * The info code is the first argument of onBufferingUpdate, with 1 as the second.
     */
    @Override
    public void onInfo(int what) {
        if(listener != null){
            listener.onBufferingUpdate(what,1);
        }
    }

    @Override
    public void onPrepared() {
        if(listener != null){
            listener.onPrepared();
        }
    }

    @Override
    public void onRenderStart() {
        if (listener != null) {
            listener.onFirstFrameStart();
        }
    }

    /**
     * Buffering start and end from the view map to the listener's onLoadStart and onLoadEnd, with
     * the int passed through unchanged.
     */
    @Override
    public void onBufferingStart(int i) {
        if (listener != null) {
            listener.onLoadStart(i);

        }
    }

    @Override
    public void onBufferingEnd(int i) {
        if (listener != null) {
            listener.onLoadEnd(i);
        }
    }

    @Override
    public void onSeekStart(int i) {
        if (listener != null) {
            listener.onSeekStart();
        }

    }

    @Override
    public void onSeekLoadComplete(int i) {

    }

    /**
     * Only caches the value for getBufferedPercent; nothing is forwarded to the listener here.
     */
    @Override
    public void onBufferingUpdate(int vcache) {
        bufferPercent = vcache;

    }

    /**
     * retry and times are ignored, so every completion reaches the listener as a plain
     * onCompletion.
     */
    @Override
    public void onCompletion(boolean retry, int times) {
        if (listener != null) {
            listener.onCompletion();
        }

    }

    /**
     * Forwards a size only when it differs from the last one: 1280x720 twice gives one callback,
     * while 1280x720 then 720x1280 gives two. The sample aspect arguments are dropped. With no
     * listener the cache is not updated, so a later callback with the same size is still
     * delivered.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        if (listener != null&&(lastVideoWidth != width||lastVideoHeight!=height)) {
            lastVideoWidth = width;
            lastVideoHeight = height;
            listener.onVideoSizeChanged(width, height);
        }

    }

    @Override
    public void onReportPlayData(QkmPlayData qkmPlayData) {
    }

    /**
     * A replay event reaches the listener as a playing-state change carrying the same flag.
     */
    @Override
    public void onReplay(boolean b) {
        if(listener != null){
            listener.onPlayingChanged(b);
        }
    }

    /**
     * Errors reach the listener with an empty message, so only the code is kept.
     */
    @Override
    public void onError(int error) {
        if(listener != null){
            listener.onError(error,"");
        }
    }
}
