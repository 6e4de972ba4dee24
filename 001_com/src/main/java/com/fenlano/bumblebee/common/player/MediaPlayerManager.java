/*
 * Wraps one MediaPlayer2 behind the MediaControl API, receives its PlayerCallback events and
 * relays them to an ordered list of PlayerListener objects. play turns a "common" URI into a
 * remote, asset or local source, building a fresh player through initPlayer when needed, picking a
 * remembered start position and attaching the video controller and watch-time tracker as
 * listeners. The flags prepared, pendingPause, completed and position are shared by the callbacks
 * and the control methods, and most player calls are skipped until onPrepared sets prepared.
 * Polling starts at the first frame: a fixed-rate task runs on the Scheduler executor, and
 * progressRunnable, once posted to the handler, calls updatePosition on the handler's thread.
 * Teardown nests: reset cancels polling and stops, release also frees the player and clears state,
 * and destroy also reports final info and detaches listeners and controller.
 */
package com.fenlano.bumblebee.common.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norvarel.open.qbase.videoplayer.DefaultMediaPlayer;
import com.norvarel.open.qbase.videoplayer.WatchTimeTracker;
import com.norvarel.open.qbase.videoplayer.core.BaseVideoController;
import com.norvarel.open.qbase.videoplayer.core.MediaControl;
import com.norvarel.open.qbase.videoplayer.core.MediaIntercept;
import com.norvarel.open.qbase.videoplayer.core.PlayerListener;
import com.norvarel.open.qbase.videoplayer.ijk.AssetDataSource;
import com.norvarel.open.qbase.videoplayer.ijk.RenderView;
import com.norvarel.open.qbase.videoplayer.player.MediaPlayer2;
import com.norvarel.open.qbase.videoplayer.player.PlayerCallback;
import com.norvarel.open.qbase.videoplayer.player.PlayerConfig2;
import com.norvarel.open.qbase.videoplayer.util.PlaybackHistory;
import com.norvarel.open.qbase.videoplayer.util.Scheduler;
import com.norvarel.open.qbase.videoplayer.util.UriUtils;
import com.norvarel.platform.log.Logger;

import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MediaPlayerManager implements PlayerCallback, MediaControl, RenderView.RenderCallback {

  private final String tag = "MusicPlayerManager";

  @Nullable
  private Uri uri;
  /**
   * Set only by onPrepared and cleared by release and by play when it builds a new player;
   * isPrepared and isPlaying check it before touching the player.
   */
  private boolean prepared;
  private MediaPlayer2 mediaPlayer;
  private RenderView renderView;
  @Nullable
  private RenderView.RenderSurface surfaceHolder;
  /**
   * Last position read by updatePosition; onCompletion and reset set it to 0, and resume restarts
   * from it.
   */
  private long position;
  /**
   * Read by onPrepared to choose between applying a deferred pause and pausing outright; play and
   * release both set it to false.
   */
  private boolean autoPlay;
  @Nullable
  private ScheduledFuture positionTask;
  private Context context;
  /**
   * Order matters, because the watch tracker is kept at index 0; addListener and play check
   * contains, so a listener is never added twice.
   */
  private ArrayList<PlayerListener> listeners = new ArrayList<>();
  /**
   * True after a non-looping completion, which stops stop() from saving a position for finished
   * media; play and destroy clear it.
   */
  private boolean completed;
  /**
   * Defaults to a freshly built config until setConfig supplies another; a null argument keeps the
   * current one.
   */
  private PlayerConfig2 config = new PlayerConfig2.Builder().build();
  @Nullable
  private WatchTimeTracker watchTracker;
  private AudioFocusHelper audioFocusHelper;
  private boolean muted;

  private AudioManager audioManager;
  private boolean suppressProgress;

  /**
   * A pause asked for while not playing, such as before preparation ends; onPrepared applies it,
   * and start, reset, retry and resume drop it.
   */
  private boolean pendingPause;

  @Nullable
  private BaseVideoController videoController;

  @Nullable
  private MediaIntercept mediaIntercept;
  /**
   * Reported to listeners through onFirstFrameState when destroy runs, then cleared.
   */
  private boolean firstFrameShown;

  public MediaPlayerManager(@NonNull Context context) {
    this.context = context;
  }

  public void setUri(Uri uri) {
    this.uri = uri;
  }

  public Uri getUri() {
    return uri;
  }

  @Override
  public boolean onError(int what, String extra) {
    Logger.error(tag, "what-->" + what + "  extra->" + extra);
    for (PlayerListener listener : listeners) {
      listener.onError(what, extra);
    }
    return true;
  }

  @Override
  public void onCompletion() {
    Logger.debug(tag, "onCompletion--> " + (uri == null ? "" : uri.toString()));
    if (!config.looping) {
      completed = true;
    }
    if (config.rememberPosition) {
      if (uri != null) {
        PlaybackHistory.removePosition(uri.toString());
      }
    }
    // Listeners hear of completion only while a player exists.
    if (listeners != null && mediaPlayer != null) {
      for (PlayerListener listener : listeners) {
        listener.onCompletion();
      }
    }
    position = 0L;
  }

  @Override
  public void onBufferingUpdate(int position, int percent) {
    if (listeners != null) {
      for (PlayerListener listener : listeners) {
        listener.onBufferingUpdate(position);
      }
    }
  }

  @Override
  public void onPrepared() {
    Logger.debug(tag, "onPrepared->" + (uri == null ? "" : uri.toString()));
    prepared = true;
    if (listeners != null) {
      for (PlayerListener listener : listeners) {
        listener.onPrepared();
      }
    }
    if (!autoPlay) {
      if (pendingPause) {
        pause();
        pendingPause = false;
      }
    } else {
      pause();
    }
  }

  /**
   * An update interval of Integer.MAX_VALUE turns polling off; otherwise the first tick runs at
   * once, so an interval of 500 gives ticks at 0, 500, 1000 and so on.
   */
  private void startPositionTimer() {
    Logger.error(tag, "sendPlayPosition");
    cancelPositionTask();
    if (config.updateIntervalMs != Integer.MAX_VALUE) {
      positionTask =
          Scheduler.getInstance()
              .getExecutor()
              .scheduleAtFixedRate(
                  new PositionPollTask(this), 0, config.updateIntervalMs, TimeUnit.MILLISECONDS);
    }
  }

  /**
   * Checks that the player exists, is prepared, is playing, has a positive duration and has passed
   * position 0, then posts progressRunnable to the handler so listeners are updated on the
   * handler's thread; exceptions are printed, not thrown.
   */
  final void postProgressUpdate() {

    Logger.error(tag,
        "sendPlayPosition Schedule isPrepared = " + prepared
            + "isPlaying() = " + isPlaying()
            + " duration = " + mediaPlayer.getDuration());
    try {
      if (mediaPlayer != null
          && prepared
          && isPlaying()
          && mediaPlayer.getDuration() > 0) {
        long position = mediaPlayer.getCurrentPosition();
        Logger.error(tag, "sendPlayPosition Schedule position = " + position);
        if (position > 0) {
          postOnMainThread(progressRunnable);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The handler is built in a field initializer, so it is bound to the looper of the thread that
   * constructed this manager.
   */
  private void postOnMainThread(Runnable runnable) {
    handler.post(runnable);
  }

  @Override
  public void onFirstFrameStart() {
    Logger.debug(tag, "onFirstFrameStart->" + (uri == null ? "" : uri.toString()));
    firstFrameShown = true;
    if (listeners != null) {
      for (PlayerListener listener : listeners) {
        listener.onFirstFrameStart();
      }
    }
    if (audioFocusHelper != null) {
      audioFocusHelper.requestFocus();
    }
    if (config.autoClearSuppress) {
      suppressProgress = false;
    }
    startPositionTimer();
  }

  @Override
  public void onLoadStart(int source) {
    Logger.debug(tag, "onLoadStart->" + (uri == null ? "" : uri.toString()));
    if (listeners != null) {
      for (PlayerListener listener : listeners) {
        listener.onLoadStart(source);
      }
    }
  }

  @Override
  public long getWatchTime() {
    return watchTracker == null ? 0 : watchTracker.getWatchTime();
  }

  @Override
  public void onLoadEnd(int source) {
    Logger.debug(tag, "onLoadEnd->" + (uri == null ? "" : uri.toString()));
    if (listeners != null) {
      for (PlayerListener listener : listeners) {
        listener.onLoadEnd(source);
      }
    }
  }

  @Override
  public void onVideoSizeChanged(int width, int height) {
    Logger
        .debug(tag, "onVideoSizeChanged->" + (uri == null ? "" : uri.toString() + "width->" + width + " height->" + height));
  }

  @Override
  public void onSeekStart() {
    Logger.debug(tag, "onSeekStart->" + (uri == null ? "" : uri.toString()));
    if (listeners != null) {
      for (PlayerListener listener : listeners) {
        listener.onSeekStart();
      }
    }
  }

  @Override
  public void onPlayingChanged(boolean mute) {
    if (listeners != null) {
      for (PlayerListener listener : listeners) {
        listener.onPlayingChanged(mute);
      }
    }
  }

  @Override
  public void start() {
    if (mediaIntercept != null && uri != null) {
      boolean intercept = mediaIntercept.shouldBlockUri(uri);
      if (intercept) {
        if (listeners != null) {
          for (PlayerListener listener : listeners) {
            listener.onIntercepted();
          }
        }
        return;
      }
    }
    pendingPause = false;
    if (isPrepared()) {
      Logger.debug(tag, "start-->" + (uri == null ? "" : uri.toString()));
      mediaPlayer.start();
      for (PlayerListener listener : listeners) {
        listener.onStart();
      }
      if (audioFocusHelper != null) {
        audioFocusHelper.requestFocus();
      }
    }
  }

  @Override
  public void pause() {
    if (isPlaying()) {
      Logger.debug(tag, "pause-->" + (uri == null ? "" : uri.toString()));
      mediaPlayer.pause();
      for (PlayerListener listener : listeners) {
        listener.onPause();
      }
      if (audioFocusHelper != null) {
        audioFocusHelper.abandonFocus();
      }
    } else {
      pendingPause = true;
    }
  }

  @Override
  public void stop() {
    if (isPrepared()) {
      if (config.rememberPosition && !completed) {
        if (uri != null) {
          PlaybackHistory.savePosition(uri.toString(), getCurrentPosition());
        }
      }
      Logger.debug(tag, "stop-->" + (uri == null ? "" : uri.toString()));
      mediaPlayer.stop();
      if (audioFocusHelper != null) {
        audioFocusHelper.abandonFocus();
      }
    }
    if (config.autoClearSuppress) {
      suppressProgress = false;
    }
  }

  public void setConfig(final PlayerConfig2 config) {
    if (config != null) {
      this.config = config;
    }
  }

  @Override
  public void reset() {
    cancelPositionTask();
    stop();
    pendingPause = false;
    position = 0;
    if (mediaPlayer != null) {
      mediaPlayer.reset();
    }
    if (renderView != null && renderView.getView() != null) {
    }
  }

  @Override
  public void destroy() {
    release();
    if (listeners != null) {
      JSONObject cdis =
          mediaPlayer != null
              ? mediaPlayer.getMediaInfo()
              : null;
      for (PlayerListener listener : listeners) {
        listener.onMediaInfo(cdis);
        listener.onFirstFrameState(firstFrameShown);
      }
    }
    firstFrameShown = false;
    clearListeners();
    detachController();
    completed = false;
  }

  @Override
  public void release() {
    Logger.debug(tag, "release api called");
    reset();
    if (mediaPlayer != null) {
      Logger.debug(tag, "start release->" + UriUtils.format(uri));
      mediaPlayer.release();
      Logger.debug(tag, "release over->" + UriUtils.format(uri));
    }
    // The texture comes from the surface kept by onSurfaceCreated.
    if (surfaceHolder != null && surfaceHolder.getSurfaceTexture() != null) {
      surfaceHolder.getSurfaceTexture().release();
    }
    mediaPlayer = null;
    prepared = false;
    autoPlay = false;
    uri = null;
  }

  public boolean isPrepared() {
    return mediaPlayer != null && prepared;
  }

  @Override
  public boolean isPlaying() {
    return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
  }

  /**
   * Checks the state again because the player may have paused or been released between posting and
   * running; for example position 15000 and duration 60000 reach every listener as
   * onProgressChanged(15000, 60000).
   */
  final void updatePosition() {
    long duration = getDuration();
    if (mediaPlayer != null && prepared && isPlaying() && duration > 0) {
      try {
        position = mediaPlayer.getCurrentPosition();
        if (listeners != null) {
          for (PlayerListener listener : listeners) {
            listener.onProgressChanged(position, duration);
          }
        }
      } catch (Exception ex) {
        Logger.error(tag, ex.getMessage());
      }
    }
  }

  private void cancelPositionTask() {
    if (positionTask != null) {
      // The true argument interrupts a tick that is already running.
      positionTask.cancel(true);
      positionTask = null;
    }
  }

  public boolean isCompleted() {
    return completed;
  }

  @Override
  public long getDuration() {
    return isPrepared() ? mediaPlayer.getDuration() : 0L;
  }

  @Override
  public long getCurrentPosition() {
    return isPrepared() ? mediaPlayer.getCurrentPosition() : 0L;
  }

  @Override
  public void seekTo(long position) {
    Logger.debug(tag, "seekTo-->" + position);
    if (isPrepared()) {
      mediaPlayer.seekTo(position);
    }
  }

  /**
   * Does nothing, not even recording the flag, while no player exists; muted is read by the focus
   * helper so gain and duck do not undo a mute.
   */
  public void setMute(boolean mute) {
    if (mediaPlayer != null) {
      this.muted = mute;
      float v = mute ? 0f : 1;
      mediaPlayer.setVolume(v, v);
    }
  }

  private Context getContext() {
    return context;
  }

  /**
   * Sequence: check the interceptor, build a player if needed, pick the start position, attach the
   * controller and tracker, then load the source by URI host; resuse true forces a new player,
   * while false keeps the current one only when its data source equals the formatted URI.
   */
  public void play(Uri uri, Long position, boolean resuse) {
    if (getContext() != null) {
      if (uri != null) {
        Logger.debug(tag, "play-->" + uri.toString());
        Uri previousUri = this.uri;
        setUri(uri);
        if (mediaIntercept != null && this.uri != null) {
          boolean intercept = mediaIntercept.shouldBlockUri(this.uri);
          if (intercept) {
            if (listeners != null) {
              for (PlayerListener listener : listeners) {
                listener.onIntercepted();
              }
            }
            return;
          }
        }
        if (mediaPlayer == null || resuse || !TextUtils.equals(UriUtils.format(uri), mediaPlayer.getDataSource())) {
          // initPlayer releases the old player, so the previous URI is restored for its logs;
          // release then clears uri, which is why the new URI is set again afterwards.
          setUri(previousUri);
          initPlayer();
          setUri(uri);
          prepared = false;
        }
        setupRenderView();

        autoPlay = false;
        completed = false;
        // position must be non-null, because it is unboxed here outside the try block.
        this.position = position;
        // Only an explicit start of 0 falls back to history: with 42000 saved, play(uri, 0L)
        // starts at 42000 while play(uri, 1L) starts at 1.
        if (this.position == 0 && config.rememberPosition) {
          long hp = PlaybackHistory.getPosition(uri.toString());
          if (hp > 0) {
            this.position = hp;
          }
        }

        // Puts the controller back if clearListeners removed it.
        if (this.videoController != null && listeners != null) {
          if (!listeners.contains(this.videoController)) {
            listeners.add(this.videoController);
          }
        }

        // With no controller set, the first listener that is a BaseVideoController is adopted as
        // the controller.
        if (this.videoController == null && listeners != null && listeners.size() > 0) {
          for (PlayerListener listener : listeners) {
            if (listener instanceof BaseVideoController) {
              setVideoController((BaseVideoController) listener);
              break;
            }
          }
        }

        if (config.trackWatchTime) {
          if (listeners != null && watchTracker != null) {
            listeners.remove(watchTracker);
          }
          watchTracker = new WatchTimeTracker(this);
          if (listeners == null) {
            listeners = new ArrayList<>();
          }
          if (!listeners.contains(watchTracker)) {
            // The tracker goes at index 0 so it sees each callback before the other listeners. It
            // is rebuilt on every play, replacing the earlier one.
            listeners.add(0, watchTracker);
          }
        }


        // Supported URIs: common://remote, common://assert and common://local, each with a "path" query parameter.
        try {
          // Any scheme other than "common" reports error -99 to listeners; a missing or empty path
          // parameter does nothing and reports no error.
          String scheme = uri.getScheme();
          if (TextUtils.equals(scheme, "common")) {
            String authority = uri.getHost();
            // The remote branch sets no data source and calls no prepareAsync: a prepared player
            // simply starts, otherwise the path and start position are handed to saveProgress.
            if (TextUtils.equals("remote", authority)) {
              String videoPath = uri.getQueryParameter("path");
              if (!TextUtils.isEmpty(videoPath)) {
                if (listeners != null) {
                  for (PlayerListener listener : listeners) {
                    listener.onUriChanged(uri);
                  }
                }
                if (isPrepared()) {
                  Logger.debug(tag,
                      "isPrepared = true  play videoPath->" + videoPath + " start position->" + this.position);
                  mediaPlayer.start();
                } else {
                  Logger.debug(tag,
                      "isPrepared = false  play videoPath->" + videoPath + " start position->" + this.position);
                  mediaPlayer
                      .saveProgress(videoPath, this.position);
                }
              }
            } else if (TextUtils.equals("assert", authority)) {
              String path = uri.getQueryParameter("path");
              if (!TextUtils.isEmpty(path)) {
                // openFd throws IOException for an asset it cannot open, which the catch below
                // reports as error -99.
                AssetFileDescriptor assetFileDescriptor = getContext().getAssets().openFd(path);
                AssetDataSource assetDataSource = new AssetDataSource(assetFileDescriptor);
                mediaPlayer.setMediaDataSource(assetDataSource);
                if (listeners != null) {
                  for (PlayerListener listener : listeners) {
                    listener.onUriChanged(uri);
                  }
                }
                mediaPlayer.prepareAsync();
              }
            } else if (TextUtils.equals(authority, "local")) {
              String videoPath = uri.getQueryParameter("path");
              if (!TextUtils.isEmpty(videoPath)) {
                mediaPlayer.setDataSource(videoPath, null);
                if (listeners != null) {
                  for (PlayerListener listener : listeners) {
                    listener.onUriChanged(uri);
                  }
                }
                mediaPlayer.prepareAsync();
              }
            }
          } else {
            // Errors reach listeners only while a player exists.
            if (listeners != null && mediaPlayer != null) {
              for (PlayerListener listener : listeners) {
                listener.onError(-99, "不支持的播放URI");
              }
            }
          }
        } catch (Exception ex) {
          Logger.error(tag, ex.getMessage());
          if (listeners != null && mediaPlayer != null) {
            for (PlayerListener listener : listeners) {
              listener.onError(-99, ex.getMessage());
            }
          }
        }
      }
    }
  }

  /**
   * Always forces a new player, because resuse is passed as true.
   */
  public void play(Uri uri, Long position) {
    play(uri, position, true);
  }

  /**
   * A start of 0 lets a remembered position apply when the config enables it.
   */
  public void play(Uri uri) {
    play(uri, 0L);
  }

  /**
   * Each listener gets onReset before the new player is initialised.
   */
  private void notifyInit() {
    if (listeners != null) {
      for (PlayerListener listener : listeners) {
        listener.onReset();
      }
    }
  }

  /**
   * An existing player is fully released first, which also clears uri and state; the new player
   * gets this manager as its listener, a focus helper only when focus is not ignored, and the
   * config's mute after init.
   */
  void initPlayer() {
    Logger.debug(tag, "initPlayer--> " + (uri == null ? "" : uri.toString()));
    if (mediaPlayer != null) {
      release();
      mediaPlayer = createPlayer();
    } else {
      mediaPlayer = createPlayer();
    }
    notifyInit();
    mediaPlayer.init(getContext(), config);
    mediaPlayer.setListener(this);
    if (!config.ignoreAudioFocus) {
      this.audioManager = (AudioManager) getContext()
          .getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
      audioFocusHelper = new AudioFocusHelper();
    }
    if (config.muted) {
      setMute(true);
    }
  }

  /**
   * Registers this manager as render callback, so surface events reach onSurfaceAvailable and the
   * player gets its surface; the view is removed from any old parent so a caller can add it
   * elsewhere.
   */
  private void setupRenderView() {
    renderView = mediaPlayer.createRenderView(getContext());
    if (renderView != null) {
      renderView.setAspectRatio(config.aspectRatio);
      renderView.addRenderCallback(this);

      FrameLayout.LayoutParams lp = config.fillParent
          ? new FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT) :
          new FrameLayout.LayoutParams(
              ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
      lp.gravity = Gravity.CENTER;

      ViewGroup old =
          (ViewGroup) renderView
              .getView().getParent();
      if (old != null) {
        old.removeView(renderView.getView());
      }
    }
  }

  /**
   * A player supplied in the config is returned as the same instance on every call.
   */
  private MediaPlayer2 createPlayer() {
    if (config.player != null) {
      return config.player;
    }
    return new DefaultMediaPlayer();
  }

  @Override
  public void setVideoController(BaseVideoController videoController) {
    detachController();
    this.videoController = videoController;
    addListener((PlayerListener) videoController);
    videoController.setMediaControl(this);
    if (mediaIntercept != null && mediaIntercept.getVideoContainer() != null) {
      mediaIntercept.getVideoContainer()
          .addView(this.videoController, new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT));
    }
  }

  public void detachController() {
    if (videoController != null) {
      videoController.detach();
      ViewGroup parent = (ViewGroup) videoController.getParent();
      if (parent != null) {
        parent.removeView(videoController);
      }
      videoController = null;
    }
  }

  @Override
  public void addListener(PlayerListener listener) {
    if (listeners == null) {
      listeners = new ArrayList<>();
    }
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  @Override
  public void setMediaIntercept(MediaIntercept mediaIntercept) {
    this.mediaIntercept = mediaIntercept;
  }

  @Override
  public void retry() {
    pendingPause = false;
    Uri uri = this.uri;
    release();
    position = 0;
    play(uri);
  }

  @Override
  public void resume() {
    pendingPause = false;
    Uri uri = this.uri;
    long lastPosition = position;
    release();
    play(uri, lastPosition);
  }

  /**
   * Replaces the list instead of clearing it, so a loop still going over the old list is not
   * disturbed.
   */
  void clearListeners() {
    if (listeners != null) {
      listeners = new ArrayList<>();
    }
  }

  @Override
  public void onSurfaceCreated(@NonNull RenderView.RenderSurface surface, int width, int height) {
    Logger.debug(tag, "surfaceCreated  ");
    this.surfaceHolder = surface;
  }

  @Override
  public void onSurfaceSizeChanged(@NonNull RenderView.RenderSurface surface, int format, int width,
      int depth) {
    Logger.debug(tag, "onSurfaceTextureSizeChanged");
  }

  @Override
  public void onSurfaceDestroyed(@NonNull RenderView.RenderSurface surface) {
    Logger.debug(tag, "onSurfaceDestroyed");
  }

  @Override
  public void onSurfaceAvailable(@NonNull RenderView.RenderSurface surface) {
    boolean isReady = mediaPlayer != null
        && surface.getSurfaceTexture() != null;
    if (isReady) {
      mediaPlayer.setSurface(new Surface(surface.getSurfaceTexture()));
    }
  }

  /**
   * Inner class reading the manager's audioManager, mediaPlayer and muted; initPlayer creates one
   * unless the config ignores focus, and focusState caches the last known focus.
   */
  public final class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    private int focusState;

    public final boolean requestFocus() {
      // Skips the system call once focus is held. abandonFocus resets this state, so the next
      // request asks the system again.
      if (focusState == AudioManager.AUDIOFOCUS_GAIN) {
        return true;
      }
      if (audioManager == null) {
        return false;
      }
      Logger.debug(tag, "requestFocus-->");
      int result =
          audioManager
              .requestAudioFocus(
                  this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
      if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
        focusState = AudioManager.AUDIOFOCUS_GAIN;
        return true;
      }
      return false;
    }

    /**
     * Marks focus as lost before asking the system, so the next requestFocus asks again; it
     * returns true only when the system grants the request.
     */
    public final boolean abandonFocus() {
      if (audioManager == null) {
        return false;
      }
      Logger.debug(tag, "abandonFocus-->");
      focusState = AudioManager.AUDIOFOCUS_LOSS;
      return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusState) {
      if (this.focusState == focusState) {
        return;
      }
      this.focusState = focusState;
      switch (focusState) {
        case AudioManager.AUDIOFOCUS_GAIN:
        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
          if (mediaPlayer != null && isPlaying() && !muted) {
            mediaPlayer.setVolume(1.0f, 1.0f);
          }
          break;

        case AudioManager.AUDIOFOCUS_LOSS:
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
          Logger.debug(tag, "焦点丢失-->");
          if (isPlaying()) {
            pause();
          }
          break;

        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
          if (isPlaying() && !muted) {
            mediaPlayer.setVolume(0.1f, 0.1f);
          }
          break;

        default:
          break;
      }
    }

  }

  private Handler handler = new Handler();
  private Runnable clearSuppressTask = new Runnable() {
    @Override
    public void run() {
      suppressProgress = false;
    }
  };

  /**
   * A single instance is posted on every progress tick.
   */
  private Runnable progressRunnable = new ProgressUpdater(this);

}
