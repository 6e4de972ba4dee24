// Stand-in for the Qkm native video player SDK's player view (the real SDK is not served): plays
// through android.media.MediaPlayer into a TextureView and reports through the IQkmPlayer listeners.
package com.cydarex.media.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.cydarex.media.player.utils.IQkmPlayer;

import org.json.JSONObject;

public class QkmPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener,
        AudioManager.OnAudioFocusChangeListener {

    private final TextureView textureView;
    private MediaPlayer player;
    private Surface surface;
    private IQkmPlayer.OnInfoListener infoListener;
    private IQkmPlayer.OnErrorListener errorListener;
    private IQkmPlayer.OnRenderClickListener renderClickListener;
    private IQkmPlayer.AspectRatio aspectRatio = IQkmPlayer.AspectRatio.AR_ASPECT_FIT_PARENT;
    private final QkmPlayData playData = new QkmPlayData();
    private boolean looping;
    private boolean prepared;
    private boolean startWanted;
    /** Set by QkmReset: the url is kept, and the next QkmStart loads it again. */
    private boolean stopped;
    private boolean renderStarted;
    private boolean autoAudioFocus;
    private float volume = 1f;
    private boolean muted;
    private long startPosition;
    private long prepareStartedAt;
    private int videoWidth;
    private int videoHeight;
    private int version;
    private int logLevel;
    private String extraInfo;

    public QkmPlayerView(Context context) {
        this(context, null);
    }

    public QkmPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (renderClickListener != null) {
                    renderClickListener.onRenderClick();
                }
            }
        });
    }

    public QkmPlayerView QkmSetVerion(int version) {
        this.version = version;
        return this;
    }

    public QkmPlayerView QkmEnableMediaCodec(boolean enable) {
        return this;
    }

    public QkmPlayerView QkmSetLogLevel(int level) {
        this.logLevel = level;
        return this;
    }

    public QkmPlayerView QkmInitP2P(int mode) {
        return this;
    }

    public QkmPlayerView QkmSetMaxBufferDuration(int ms) {
        return this;
    }

    public QkmPlayerView QkmEnableCache(boolean enable) {
        return this;
    }

    public QkmPlayerView QkmIgnoreViewStatus() {
        return this;
    }

    public QkmPlayerView QkmSetExtraInfo(String info) {
        this.extraInfo = info;
        return this;
    }

    public QkmPlayerView QkmSetLoop(boolean loop) {
        this.looping = loop;
        if (player != null) {
            player.setLooping(loop);
        }
        return this;
    }

    public QkmPlayerView QkmSetAspectRatio(IQkmPlayer.AspectRatio ratio) {
        this.aspectRatio = ratio;
        requestLayout();
        return this;
    }

    /**
     * Takes 0..1, or a percentage when above 1.
     */
    public QkmPlayerView QkmSetVolume(float volume) {
        this.volume = volume > 1f ? Math.min(volume, 100f) / 100f : Math.max(volume, 0f);
        applyVolume();
        return this;
    }

    public QkmPlayerView QkmInitPlayer() {
        return QkmInitPlayer(null);
    }

    public QkmPlayerView QkmInitPlayer(String scene) {
        if (scene != null) {
            extraInfo = scene;
        }
        if (player == null) {
            player = new MediaPlayer();
            bindPlayer(player);
        }
        return this;
    }

    public void setOnInfoListener(IQkmPlayer.OnInfoListener listener) {
        this.infoListener = listener;
    }

    public void setOnErrorListener(IQkmPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnRenderClickListener(IQkmPlayer.OnRenderClickListener listener) {
        this.renderClickListener = listener;
    }

    public void QkmPreload(String url, long cacheSize) {
        QkmPreload(url, cacheSize, 0L);
    }

    /**
     * Loads url and prepares it; playback begins at startPosition once QkmStart is called.
     */
    public void QkmPreload(String url, long cacheSize, long startPosition) {
        QkmInitPlayer();
        player.reset();
        stopped = false;
        prepared = false;
        renderStarted = false;
        startWanted = false;
        this.startPosition = startPosition;
        playData.mUrl = url;
        try {
            if (url != null && url.contains("://")) {
                player.setDataSource(getContext(), Uri.parse(url));
            } else {
                player.setDataSource(url);
            }
            player.setLooping(looping);
            if (surface != null) {
                player.setSurface(surface);
            }
            prepareStartedAt = SystemClock.elapsedRealtime();
            player.prepareAsync();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
            }
        }
    }

    public void QkmStart() {
        if (stopped && playData.mUrl != null) {
            QkmPreload(playData.mUrl, 0L, startPosition);
        }
        startWanted = true;
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            if (autoAudioFocus) {
                QkmRequestAudioFocus();
            }
            if (!renderStarted) {
                renderStarted = true;
                if (infoListener != null) {
                    infoListener.onRenderStart();
                }
            }
        }
    }

    public void QkmResume() {
        QkmStart();
    }

    public void QkmPause() {
        startWanted = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void QkmReset() {
        stopped = true;
        startWanted = false;
        prepared = false;
        renderStarted = false;
        if (player != null) {
            player.reset();
        }
    }

    public void QkmRelease() {
        startWanted = false;
        prepared = false;
        renderStarted = false;
        if (player != null) {
            player.release();
            player = null;
        }
        if (autoAudioFocus) {
            QkmReleaseAudioFocus();
        }
    }

    public void QkmDestroy() {
        QkmRelease();
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public void QkmSeekTo(long position) {
        if (player != null && prepared) {
            if (infoListener != null) {
                infoListener.onSeekStart(0);
            }
            player.seekTo((int) position);
        }
    }

    public boolean QkmIsPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public long QkmGetCurrentPos() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public long QkmGetDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public void QkmMute() {
        muted = true;
        applyVolume();
    }

    public void QkmUnMute() {
        muted = false;
        applyVolume();
    }

    public void QkmSetAutoAudioFocus(boolean auto) {
        this.autoAudioFocus = auto;
    }

    public boolean QkmGetIsAutoAudioFocus() {
        return autoAudioFocus;
    }

    public void QkmRequestAudioFocus() {
        AudioManager am = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void QkmReleaseAudioFocus() {
        AudioManager am = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(this);
        }
    }

    public JSONObject QkmGetSdkReport() {
        if (playData.mUrl == null) {
            return null;
        }
        JSONObject report = new JSONObject();
        try {
            report.put("playertype", playData.mMediaPlayerType);
            report.put("url", playData.mUrl);
            report.put("duration", playData.mDuration);
            report.put("prepare_ms", playData.mPrepareMs);
            report.put("version", version);
            report.put("extra", extraInfo);
        } catch (Exception ignored) {
        }
        return report;
    }

    public QkmPlayData getPlayDat() {
        return playData;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            QkmPause();
        }
    }

    private void applyVolume() {
        if (player != null) {
            float v = muted ? 0f : volume;
            player.setVolume(v, v);
        }
    }

    private void bindPlayer(final MediaPlayer mp) {
        applyVolume();
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer m) {
                prepared = true;
                playData.mDuration = m.getDuration();
                playData.mPrepareMs = SystemClock.elapsedRealtime() - prepareStartedAt;
                if (startPosition > 0) {
                    m.seekTo((int) startPosition);
                }
                if (infoListener != null) {
                    infoListener.onPrepared();
                }
                if (startWanted) {
                    QkmStart();
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                if (infoListener != null) {
                    infoListener.onCompletion(looping, 0);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer m, int what, int extra) {
                if (errorListener != null) {
                    errorListener.onError(what);
                }
                return true;
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer m, int what, int extra) {
                if (infoListener == null) {
                    return false;
                }
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    infoListener.onBufferingStart(what);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    infoListener.onBufferingEnd(what);
                } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (!renderStarted) {
                        renderStarted = true;
                        infoListener.onRenderStart();
                    }
                } else {
                    infoListener.onInfo(what);
                }
                return true;
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer m, int percent) {
                if (infoListener != null) {
                    infoListener.onBufferingUpdate(percent);
                }
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer m) {
                if (infoListener != null) {
                    infoListener.onSeekLoadComplete(m.getCurrentPosition());
                }
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer m, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                requestLayout();
                if (infoListener != null) {
                    infoListener.onVideoSizeChanged(width, height, 1, 1);
                }
            }
        });
    }

    /**
     * Fits the texture to the video's shape: inside the view (fit), covering it (fill), or at the
     * video's own size (wrap).
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left;
        int h = bottom - top;
        int tw = w;
        int th = h;
        if (videoWidth > 0 && videoHeight > 0 && w > 0 && h > 0) {
            float scaleW = (float) w / videoWidth;
            float scaleH = (float) h / videoHeight;
            float scale = aspectRatio == IQkmPlayer.AspectRatio.AR_ASPECT_FILL_PARENT ? Math.max(scaleW, scaleH)
                    : aspectRatio == IQkmPlayer.AspectRatio.AR_ASPECT_FIT_PARENT ? Math.min(scaleW, scaleH) : 1f;
            tw = Math.round(videoWidth * scale);
            th = Math.round(videoHeight * scale);
        }
        int l = (w - tw) / 2;
        int t = (h - th) / 2;
        textureView.layout(l, t, l + tw, t + th);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
