/*
 * Abstract base for player backends. A backend is set up with init and a PlayerConfig2, given its
 * source by id with params or by an IMediaDataSource, and sends its events back to the
 * PlayerCallback installed by setListener. Each backend also supplies the RenderView it draws
 * into, through createRenderView. It saves and restores playback progress for each source as well.
 */
package com.norvarel.open.qbase.videoplayer.player;

import android.content.Context;
import android.view.Surface;

import java.util.Map;

import org.json.JSONObject;

import com.norvarel.open.qbase.videoplayer.ijk.RenderView;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public abstract class MediaPlayer2 {
    /**
     * Protected so backends can raise events; it is null until setListener, so a backend must
     * check it first.
     */
    protected PlayerCallback listener;

    public abstract void init(Context context, PlayerConfig2 config);
    /**
     * Params travel with the source id; how they are used is up to each backend.
     */
    public abstract void setDataSource(String id, Map<String, String> params);
    public abstract void setMediaDataSource(IMediaDataSource dataSource);

    public void setListener(PlayerCallback listener) {
        this.listener = listener;
    }

    /**
     * Backends that prepare when handed the source (as the Qkm player does on preload) need no
     * separate step.
     */
    public void prepareAsync() {
    }

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void resume();

    public abstract void seekTo(long time);

    public abstract boolean isPlaying();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract int getBufferedPercent();

    public abstract void release();

    public abstract void reset();

    public abstract String getDataSource();

    public abstract void setVolume(float volumeLeft, float volumeRight);

    public abstract void setSurface(Surface sf);

    public abstract JSONObject getMediaInfo();

    /**
     * Each backend picks the view type that suits its rendering path.
     */
    public abstract RenderView createRenderView(Context context);

    /**
     * Progress is stored per source string, so the same source can later be restored at that
     * position.
     */
    public abstract void saveProgress(String source, long progress);

    public abstract void restoreProgress(String source, long progress);
}
