/*
 * Drives one app-wide music player: it keeps a playlist and a current song, starts, pauses and
 * steps through songs on a pooled player, and passes player events on to MusicPlayNotifier. play()
 * checks the playlist, then either toggles the loaded song or hands a new one to startPlaying(),
 * which loads its URI, attaches the shared listener and restarts. The listener runs a one-second
 * timer while audio plays and stops it on pause, error and completion. Stopping a running timer
 * reports the counted ticks to PlayDurationReporter. Completion repeats the song in SINGLE mode or
 * moves on through playNext().
 */
package com.fenlano.bumblebee.discover.music.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.videoplayer.player.PlayerConfig2;
import com.norvarel.open.qbase.videoplayer.util.UriUtils;
import com.fenlano.bumblebee.common.service.AccountInfoService;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.player.VideoPlayerPool;
import com.fenlano.bumblebee.common.util.SharedPrefs;
import com.fenlano.bumblebee.discover.music.MusicPlayMode;
import com.fenlano.bumblebee.discover.music.notification.MusicNotificationManager;
import com.fenlano.bumblebee.discover.music.notify.MusicPlayNotifier;
import com.fenlano.bumblebee.discover.music.player.report.PlayDurationReporter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MusicPlayerManager {
    public static final String TAG = MusicPlayerManager.class.getSimpleName();
    private final PlayerConfig2 playerOptions;

    private VideoPlayerPool player;
    private List<CommonDetailModel> playlist;
    private CommonDetailModel currentSong;
    private MusicNotificationManager notificationHelper;
    /**
     * Handle of the running one-second timer; it is null when no timer runs, which is how
     * cancelProgressUpdates decides whether to report.
     */
    private Disposable progressDisposable;
    private PlayerListenerAdapter playerListener;

    /**
     * Index of currentSong in the playlist, -1 until the first start; playNext and playPrevious
     * step from this value.
     */
    private int playIndex = -1;
    private MusicPlayMode playMode;
    /**
     * When set, playback is paused again at first frame, on every resume and on every progress
     * callback.
     */
    public boolean releaseWhenDone;

    private PlayDurationReporter playbackTracker;

    private MusicPlayerManager() {
        if (player == null) {
            player = new VideoPlayerPool(BaseApplication.getInstance());
        }
        // The mode is kept in this preference and defaults to RECYCLE; valueOf throws
        // IllegalArgumentException if the stored string matches no constant.
        playMode = MusicPlayMode.valueOf(SharedPrefs.getInstance().getString("key_play_music_mode", MusicPlayMode.RECYCLE.name()));

        playerOptions = new PlayerConfig2.Builder().setAutoPlay(false).build();
        // Looping stays off in playerOptions, so completion always fires. SINGLE repeats are
        // instead done by restart() in onCompletion and playNext/playPrevious.
        playerOptions.looping = false;
        playbackTracker = new PlayDurationReporter();
    }

    public boolean isPlaylistEmpty() {
        return playlist == null || playlist.isEmpty();
    }

    public List<CommonDetailModel> getPlaylist() {
        return playlist;
    }

    public void setPlaylist(List<CommonDetailModel> playlist) {
        // The list is stored in AccountInfoService and read back, so the field holds whatever list
        // the service returns.
        ServiceLocator.getService(AccountInfoService.class).setSongList(playlist);
        this.playlist = ServiceLocator.getService(AccountInfoService.class).getSongList();

    }

    public boolean isCurrentSong(CommonDetailModel song) {
        // Matches on resolved id, whereas isSameSongId matches on song id; song must not be null.
        return currentSong != null && TextUtils.equals(currentSong.getResolvedId(), song.getResolvedId());
    }

    public boolean isInPlaylist(CommonDetailModel model) {
        return playlist != null && playlist.contains(model);
    }

    public boolean isSameSongId(CommonDetailModel song) {
        // False when the candidate has no song id, so a model without an id never counts as the
        // loaded song.
        return currentSong != null && !TextUtils.isEmpty(song.getSongId()) && TextUtils.equals(currentSong.getSongId(), song.getSongId());
    }

    public boolean needsReload(CommonDetailModel song) {
        // True if there is no playlist, if the song differs by resolved id, or if the model is
        // absent from the list by equals.
        return isPlaylistEmpty() || !isCurrentSong(song) || !isInPlaylist(song);
    }

    public CommonDetailModel getCurrentSong() {
        return currentSong;
    }

    public static MusicPlayerManager getInstance() {
        return InstanceHolder.instance;
    }

    public void setSource(String source) {
        if (playbackTracker != null) {
            playbackTracker.setPageId(source);
        }
    }

    public void startNotification(Context context) {
        if (notificationHelper == null) {
            notificationHelper = new MusicNotificationManager();
        }
        notificationHelper.start();
    }

    public void unbindNotification(Context context) {
        if (context != null) {
            pause();
            if (notificationHelper != null) {
                notificationHelper.cancel(context);
            }
        }
    }

    /**
     * Makes model the current song of the playlist; a song other than the loaded one is started.
     */
    public void setCurrentMusic(CommonDetailModel model) {
        // When the id matches, nothing happens and the song keeps its play or pause state;
        // otherwise play() applies its own playlist checks.
        if (!isSameSongId(model)) {
            play(model);
        }
    }

    public MusicPlayMode getPlayMode() {
        return playMode;
    }

    public void setPlayMode(MusicPlayMode mode) {
        playMode = mode;
        SharedPrefs.getInstance().putString("key_play_music_mode", mode.name());
    }

    /**
     * 切换播放模式
     */
    public void togglePlayMode() {
        // Only SINGLE maps to RECYCLE; every other mode becomes SINGLE, and setPlayMode persists
        // the result.
        playMode = playMode == MusicPlayMode.SINGLE ? MusicPlayMode.RECYCLE : MusicPlayMode.SINGLE;
        setPlayMode(playMode);
    }

    /**
     * 恢复播放
     */
    public void resume() {
        if (player != null && !player.isPlaying()) {
            player.resume();
        }
    }

    /**
     * 播放暂停
     */
    public void pause() {
        if (player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * 清空所有状态，重置播放器
     */
    public void release() {
        if (player != null) {
            player.stop();
            player.release();
        }
        // With both cleared, play() returns early until setPlaylist is called again, and the next
        // start takes the currentSong == null path without a destroy notice.
        currentSong = null;
        playlist = null;
    }

    /**
     * 当前播放器是否在播放
     */
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * 返回当前播放的进度
     */
    public float getProgressRatio() {
        if (player.isCompleted()) {
            return 1;
        }
        // Float division, e.g. position 30000 over duration 120000 gives 0.25; a zero duration
        // yields NaN or infinity instead of an exception.
        return (1F * player.getCurrentPosition()) / player.getDuration();
    }

    public long getCurrentPosition() {
        // Derived from the ratio, e.g. 0.25 times 120000 gives 30000; after completion it equals
        // the duration.
        return (long) (getProgressRatio() * getDuration());
    }

    /**
     * 返回总时长
     */
    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    /**
     * 播放器游标跳转到指定位置
     */
    public void seekToRatio(float ratio) {
        // Ratio is a fraction of the duration, e.g. 0.5 of 200000 seeks to 100000.
        player.seekTo((long) (getDuration() * ratio));
    }

    /**
     * 对当前歌曲再次调用播放（同一首歌时切换播放/暂停）
     */
    public void replay() {
        if (currentSong != null && playlist != null && !playlist.isEmpty()) {
            // Because currentSong is the loaded song, play() takes its same-id branch and toggles
            // pause and resume instead of starting over.
            play(currentSong);
        }
    }

    /**
     * 播放带有特定ID的歌曲
     */
    public void play(CommonDetailModel model) {
        // 无播放列表或待播放歌曲无ID
        if (playlist == null || model == null || TextUtils.isEmpty(model.getSongId())) {
            return;
        }
        // 不在当前列表
        int index = playlist.indexOf(model);
        // The lookup uses equals, so a model that is not in the list is ignored even if its id
        // matches.
        if (index < 0) {
            return;
        }
        player.setMediaListener(playerOptions);
        if (currentSong == null) {
            startPlaying(model, index);
        } else {
            if (TextUtils.equals(currentSong.getSongId(), model.getSongId())) {
                // 根据当前播放器状态来调整暂停或开始
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.resume();
                }
            } else {
                // 通知上一首歌曲结束
                MusicPlayNotifier.getInstance().notifyDestroy(currentSong);
                startPlaying(model, index);
            }
        }
    }

    /**
     * 开始播放
     */
    private void startPlaying(CommonDetailModel model, int index) {
        if (currentSong != null) {
            // Runs before currentSong is replaced, so the time of any running timer is reported
            // under the outgoing song's id.
            cancelProgressUpdates();
        }
        ServiceLocator.getService(AccountInfoService.class).setCurrentSong(model);
        currentSong = ServiceLocator.getService(AccountInfoService.class).getCurrentSong();
        this.playIndex = index;
        // Only loads the URI; the options set autoplay off, and restart() below begins playback.
        player.playUri(UriUtils.parse(model.getVoiceUrl()));
        MusicPlayNotifier.getInstance().notifyChangeToNew(model);
        // One listener serves every start; the pool adds it to a player only once.
        attachPlayerListener();
        player.restart();
    }

    private void pauseIfReleaseRequested() {
        if (releaseWhenDone) {
            pause();
        }
    }

    /**
     * 监听播放器
     */
    private void attachPlayerListener() {
        // One adapter is created lazily and reused for every later start.
        if (playerListener == null) {
            playerListener = createPlayerListener();
        }
        player.addListener(playerListener);
    }

    private PlayerListenerAdapter createPlayerListener() {
        return new PlayerListenerAdapter() {
            @Override
            public void onCompletion() {
                // Cancelling first reports the finished song's play time before playNext can
                // replace currentSong.
                cancelProgressUpdates();
                MusicPlayNotifier.getInstance().notifyCompletion(currentSong);
                if (playMode == MusicPlayMode.SINGLE) {
                    player.restart();
                } else {
                    playNext();
                }
            }

            @Override
            public void onError(int errorKind, String msg) {
                super.onError(errorKind, msg);
                MusicPlayNotifier.getInstance().notifyError(currentSong, errorKind, msg);
                Log.d(TAG, "onError: " + msg);
                // The timer stops, but currentSong and playIndex stay as they are, so an error
                // does not advance to another song.
                cancelProgressUpdates();
            }

            @Override
            public void onPrepared() {
                super.onPrepared();
                MusicPlayNotifier.getInstance().notifyPrepared(currentSong);
                Log.d(TAG, "onPrepared: ");
            }

            @Override
            public void onFirstFrameStart() {
                super.onFirstFrameStart();
                Log.d(TAG, "onFirstFrameStart: ");
                MusicPlayNotifier.getInstance().notifyPlay(currentSong);
                // Cancelling before starting leaves at most one timer running; the cancel reports
                // the time counted so far, and the new timer counts from zero.
                cancelProgressUpdates();
                startProgressUpdates();
                pauseIfReleaseRequested();
            }

            @Override
            public void onResumeStart() {
                super.onResumeStart();
                MusicPlayNotifier.getInstance().notifyPlay(currentSong);
                Log.d(TAG, "onResumeStart: ");
                cancelProgressUpdates();
                startProgressUpdates();
                pauseIfReleaseRequested();
            }

            @Override
            public void onMediaPause() {
                super.onMediaPause();
                MusicPlayNotifier.getInstance().notifyPause(currentSong);
                Log.d(TAG, "onMediaPause: ");
                cancelProgressUpdates();
            }

            @Override
            public void onProgress(long seconds, long millis) {
                super.onProgress(seconds, millis);
                // The adapter forwards onProgressChanged(current, duration) as (seconds, millis),
                // so this stores the duration divided by 1000, e.g. 215000 becomes 215.
                playbackTracker.setDuration(millis / 1000);
                // 通知
                MusicPlayNotifier.getInstance().notifyPlayDurationUpdated(currentSong, seconds, millis);
                pauseIfReleaseRequested();
            }

            @Override
            public void onBeforeInitPlayer() {
                super.onBeforeInitPlayer();
                Log.d(TAG, "onBeforeInitPlayer: ");
                // Player initialisation is delegated to QkmPlayerDependent immediately before the
                // player initialises.
                ServiceLocator.getService(com.norvarel.open.qbase.player.QkmPlayerDependent.class).init();
            }
        };
    }

    private void cancelProgressUpdates() {
        // Only a live subscription is disposed and reported, and the handle is then nulled, so
        // repeated calls report once for each timer run.
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
            if (playbackTracker != null && currentSong != null) {
                playbackTracker.reportPlayTime(currentSong.getSongId());
            }
            progressDisposable = null;
        }
    }

    public long getPlayedPosition() {
        return playbackTracker != null ? playbackTracker.getPlayTime() : 0;
    }

    private void startProgressUpdates() {
        // Emits 0 at once and then 1, 2 and so on each second on the main thread, so each value
        // counts the whole seconds since this timer started.
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        progressDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (playbackTracker != null) {
                            // The tick count replaces the tracker's play time rather than adding
                            // to it, e.g. after 5 seconds it holds 5.
                            playbackTracker.setPlayTime(aLong);
                        }
                        if (currentSong != null) {
                            MusicPlayNotifier.getInstance().notifyTimeTick(currentSong, aLong);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the stream; cancelling reports what was counted and clears
                        // the handle.
                        cancelProgressUpdates();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 播放下一首
     */
    public void playNext() {
        if (playMode == MusicPlayMode.SINGLE) {
            if (currentSong != null) {
                player.restart();
            }
            return;
        }
        if (playlist == null || playlist.isEmpty()) {
            return;
        }
        // A current song that is not in the list restarts from index 0; otherwise playIndex, not
        // this lookup, is the base for the step.
        int index = playlist.indexOf(currentSong);
        if (index < 0) {
            playIndex = 0;
        } else if (playIndex + 1 >= playlist.size()) {
            // Wraps past the end, e.g. playIndex 4 in a list of 5 goes to 0.
            playIndex = 0;
        } else {
            playIndex++;
        }
        // 跳过类型为1或2的条目
        int start = playIndex;
        // Items of type 1 or 2 are skipped going forward, wrapping by modulo; if a full cycle
        // finds only such items, nothing is played.
        while (playlist.get(playIndex).getItemType() == 1 || playlist.get(playIndex).getItemType() == 2) {
            playIndex = (playIndex + 1) % playlist.size();
            if (playIndex == start) {
                return;
            }
        }
        play(playlist.get(playIndex));
    }

    /**
     * 播放上一首
     */
    public void playPrevious() {
        if (playMode == MusicPlayMode.SINGLE) {
            if (currentSong != null) {
                player.restart();
            }
            return;
        }
        if (playlist == null || playlist.isEmpty()) {
            return;
        }
        int index = playlist.indexOf(currentSong);
        if (index < 0) {
            playIndex = 0;
        } else if (playIndex - 1 < 0) {
            // Wraps before the start, e.g. playIndex 0 in a list of 5 goes to 4.
            playIndex = playlist.size() - 1;
        } else {
            playIndex -= 1;
        }
        // 跳过类型为1的条目
        int start = playIndex;
        // Going backward only type 1 is skipped; adding the size before the modulo keeps the index
        // non-negative, e.g. (0 - 1 + 5) % 5 = 4.
        while (playlist.get(playIndex).getItemType() == 1) {
            playIndex = (playIndex - 1 + playlist.size()) % playlist.size();
            if (playIndex == start) {
                return;
            }
        }
        play(playlist.get(playIndex));
    }

    private static class InstanceHolder {
        /**
         * The instance is built when getInstance() first loads this holder class, and class
         * initialisation creates it only once.
         */
        private static final MusicPlayerManager instance = new MusicPlayerManager();
    }
}
