/*
 * Shows the full-screen music player for one song and mirrors the shared MusicPlayerManager
 * singleton, which owns the playlist, play mode and playback. User taps and seek-bar drags are
 * forwarded to that manager, and the manager's progress reaches the screen through
 * MusicPlayNotifier callbacks. Like and ring changes go through RingPresenter and out to
 * CommonDetailDataManager, whose observer callbacks update the cached song models. Setup runs in
 * this order: doBeforeInit, initWidgets, setListener, then doAfterInit, so views exist before
 * listeners and data binding. Observers, EventBus and cover rotation are released in onDestroy.
 */
package com.fenlano.bumblebee.discover.music.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.qkui.toast.QkToast;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.service.AccountInfoService;
import com.fenlano.bumblebee.common.service.MusicNotificationManager;
import com.fenlano.bumblebee.common.observer.CommonDetailDataManager;
import com.fenlano.bumblebee.common.util.AccountHelper;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.TimeFormatter;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.popup.TaskPopupController;
import com.fenlano.bumblebee.common.ring.RingToastInfo;
import com.fenlano.bumblebee.common.statusbar.StatusBarUtils;
import com.fenlano.bumblebee.common.statusbar.StatusBarConfig;
import com.fenlano.bumblebee.common.view.activity.BaseActivity;
import com.fenlano.bumblebee.common.widgets.music.MusicCoverView;
import com.fenlano.bumblebee.common.widgets.music.MusicPlayerBackgroundView;
import com.fenlano.bumblebee.discover.R;
import com.fenlano.bumblebee.discover.music.MusicPlayMode;
import com.fenlano.bumblebee.discover.music.notify.MusicPlayNotifier;
import com.fenlano.bumblebee.discover.music.model.DiscoverMusicRingApplyModel;
import com.fenlano.bumblebee.discover.music.player.MusicPlayerManager;
import com.fenlano.bumblebee.discover.music.player.ring.RingContract;
import com.fenlano.bumblebee.discover.music.player.ring.RingPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音乐播放详情
 */
@Route({"/discover/music_player"})
public class DiscoverMusicDetailActivity extends BaseActivity implements View.OnClickListener,
        CommonDetailDataManager.DetailActionListener, MusicPlayNotifier.PlayListener, RingContract.RingView {

    // Set once in the static initializer below to the simple class name, and used only as the log
    // tag.
    public static final String TAG;
    // Static, so it outlives any one activity instance: it holds the last song id for which
    // reportMusicTime sent a music_time event, across every opening of this screen.
    private static String lastSongId;

    private MusicPlayerBackgroundView backgroundView;

    private ImageView backButton;

    private TextView songNameView;
    private TextView authorView;

    private ImageView rotatePoleView;
    private MusicCoverView coverView;

    private ImageView likeButton;
    private ImageView downloadButton;
    private ImageView setRingButton;
    private ImageView commentButton;

    private TextView timeProgressView;
    private SeekBar progressBar;
    private TextView durationView;

    private ImageView prevButton;
    private ImageView playButton;
    private ImageView nextButton;
    private ImageView modeButton;

    private RingPresenter ringPresenter;

    // Elapsed-realtime mark from the last onResume; zero means no visible period is waiting to be
    // reported.
    private long resumeTimestamp;

    static {
        MethodBeat.i(369);
        TAG = DiscoverMusicDetailActivity.class.getSimpleName();
        MethodBeat.o(369);
    }

    // Registration happens before the views are built, so a RingToastInfo event posted while the
    // page loads can still reach onEventMainThread. The isRegistered check matters because
    // EventBus throws if the same subscriber registers twice.
    @Override
    public void doBeforeInit() {
        MethodBeat.i(320);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MethodBeat.o(320);
    }

    @Override
    public int getLayoutView() {
        return R.layout.discover_activity_music_detail;
    }

    // Content is drawn under the status bar (fitsSystemWindows false) with light status-bar icons;
    // the spacer view sized in setStatusBarMarginTop keeps the layout clear of the bar.
    @Override
    public StatusBarConfig getStatusBarConfig() {
        MethodBeat.i(321);
        StatusBarConfig build = new StatusBarConfig.Builder().setFitsSystemWindows(false).setDarkFont(false).build();
        MethodBeat.o(321);
        return build;
    }

    @Override
    public void initWidgets() {
        MethodBeat.i(322);
        backgroundView = (MusicPlayerBackgroundView) findViewById(R.id.view_bg);

        backButton = (ImageView) findViewById(R.id.iv_back);

        songNameView = (TextView) findViewById(R.id.tv_song_name);
        authorView = (TextView) findViewById(R.id.tv_song_author);

        rotatePoleView = (ImageView) findViewById(R.id.iv_rotate_pole);
        coverView = (MusicCoverView) findViewById(R.id.view_cover);

        likeButton = (ImageView) findViewById(R.id.iv_like);
        downloadButton = (ImageView) findViewById(R.id.iv_download);
        setRingButton = (ImageView) findViewById(R.id.iv_set_ring);
        commentButton = (ImageView) findViewById(R.id.iv_comment);

        timeProgressView = (TextView) findViewById(R.id.tv_time_progress);
        progressBar = (SeekBar) findViewById(R.id.sb_progress);
        durationView = (TextView) findViewById(R.id.tv_time_duration);

        prevButton = (ImageView) findViewById(R.id.iv_player_pre);
        playButton = (ImageView) findViewById(R.id.iv_player_play);
        nextButton = (ImageView) findViewById(R.id.iv_player_next);
        modeButton = (ImageView) findViewById(R.id.iv_player_mode);

        // Cross-fading is switched on before bindModel first calls setBackground, so every later
        // cover change fades instead of jumping.
        backgroundView.enableCrossFade();

        // Seeds the bar from the player's current ratio so reopening the screen mid-song does not
        // flash an empty bar. With max 100 and ratio 0.37, progress becomes 37.
        progressBar.setProgress((int) (MusicPlayerManager.getInstance()
                .getProgressRatio() * progressBar.getMax()));

        setStatusBarMarginTop(findViewById(R.id.view_status_bar));
        MethodBeat.o(322);
    }

    // Despite the name, this sets the spacer view's height, not a margin, to the status-bar
    // height. It runs only from API 19, where content can be drawn under the status bar; a null
    // view is skipped.
    public void setStatusBarMarginTop(View view) {
        MethodBeat.i(323);
        if (Build.VERSION.SDK_INT >= 19 && view != null) {
            view.getLayoutParams().height = StatusBarUtils.getStatusBarHeight((Context) this);
        }
        MethodBeat.o(323);
    }

    // Creates the presenter lazily and attaches and initializes it only once, so calling this
    // again does not run initialize a second time on an attached presenter.
    private void initPresenter() {
        MethodBeat.i(324);
        if (ringPresenter == null) {
            ringPresenter = new RingPresenter();
        }
        if (!ringPresenter.isViewAttached()) {
            ringPresenter.attachView(this);
            ringPresenter.initialize();
        }
        MethodBeat.o(324);
    }

    @Override
    public void setListener() {
        MethodBeat.i(325);
        // songNameView gets this listener too, but onClick has no branch for its id, so tapping
        // the title does nothing.
        setClickListeners(backButton, songNameView, likeButton,
                downloadButton, setRingButton, commentButton, prevButton, playButton,
                nextButton, modeButton);

        registerListeners();

        // Dragging only updates the time label; the actual seek waits until the finger lifts, so
        // playback is not repositioned on every intermediate progress value.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MethodBeat.i(318);
                // Progress is turned into a fraction of the bar. With max 100, progress 40 and a
                // 200000 ms song, percent is 0.4 and the label shows 80000 ms formatted.
                float percent = progress * 1.0f / seekBar.getMax();
                // Changes made in code, such as those from onUpdatePlayDuration, are skipped here
                // because that callback already set the label itself.
                if (fromUser) {
                    timeProgressView.setText(TimeFormatter.formatDuration(
                            (long) (percent * MusicPlayerManager.getInstance().getDuration())));
                }
                Log.d(TAG, "onProgressChanged: " + fromUser);
                MethodBeat.o(318);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MethodBeat.i(319);
                // Uses the same fraction as onProgressChanged, so the label and the seek target
                // agree. A drag to progress 25 of 100 on a 240000 ms song seeks to ratio 0.25,
                // which is 60000 ms.
                float percent = seekBar.getProgress() * 1.0f / seekBar.getMax();
                timeProgressView.setText(TimeFormatter.formatDuration(
                        (long) (percent * MusicPlayerManager.getInstance().getDuration())));
                MusicPlayerManager.getInstance().seekToRatio(percent);
                MethodBeat.o(319);
            }
        });
        MethodBeat.o(325);
    }

    // Registration is guarded by containsObserver so a second call cannot add this activity twice
    // and double every callback.
    private void registerListeners() {
        MethodBeat.i(326);
        if (!MusicPlayNotifier.getInstance().containsObserver(this)) {
            MusicPlayNotifier.getInstance().addObserver(this);
        }

        if (!CommonDetailDataManager.getInstance().containsObserver(this)) {
            CommonDetailDataManager.getInstance().addObserver(this);
        }
        MethodBeat.o(326);
    }

    // Paired with registerListeners and called from onDestroy; without it the singletons would
    // keep referring to a destroyed activity and keep calling into its views.
    private void unregisterListeners() {
        MethodBeat.i(327);
        if (MusicPlayNotifier.getInstance().containsObserver(this)) {
            MusicPlayNotifier.getInstance().removeObserver(this);
        }

        if (CommonDetailDataManager.getInstance().containsObserver(this)) {
            CommonDetailDataManager.getInstance().removeObserver(this);
        }
        MethodBeat.o(327);
    }

    // Accepts null or empty input and skips null views, so a layout missing one of the ids does
    // not crash setup.
    private void setClickListeners(View... clickViews) {
        MethodBeat.i(328);
        if (clickViews != null && clickViews.length > 0) {
            for (View clickView : clickViews) {
                if (clickView != null) {
                    clickView.setOnClickListener(this);
                }
            }
        }
        MethodBeat.o(328);
    }

    // The presenter must exist before bindModel, because bindModel calls onLike and later like
    // clicks use ringPresenter. The play icon and rotation are set from the live player state,
    // since the song may already be playing when the screen opens.
    @Override
    public void doAfterInit() {
        MethodBeat.i(329);
        initPresenter();
        bindModel();

        updatePlayIcon(MusicPlayerManager.getInstance().isPlaying());
        if (MusicPlayerManager.getInstance().isPlaying()) {
            coverView.startRotation();
        }

        EventTracker.reportEvent("music_player", "view_page");
        MethodBeat.o(329);
    }

    // A "music" extra holding a JSON song replaces the player's whole playlist with that one song
    // and forces single-song mode. The model is returned for binding; null means no usable extra,
    // and the caller then falls back to the current song.
    private CommonDetailModel readIntentModel() {
        MethodBeat.i(330);
        CommonDetailModel model = null;

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.containsKey("music")) {
                String musicStr = bundle.getString("music");
                if (!TextUtils.isEmpty(musicStr)) {
                    model = JSONUtils.toObject(musicStr, CommonDetailModel.class);

                    List<CommonDetailModel> models = new ArrayList<>();
                    models.add(model);
                    MusicPlayerManager.getInstance().setPlaylist(models);
                    MusicPlayerManager.getInstance().setCurrentMusic(model);
                    MusicPlayerManager.getInstance().setPlayMode(MusicPlayMode.SINGLE);
                }
            }
        }
        MethodBeat.o(330);
        return model;
    }

    // Picks the song from the intent first, then from the player; with neither, the activity
    // finishes and nothing is bound. Durations come from the player, not the model, so they show
    // the actual loaded track.
    private void bindModel() {
        MethodBeat.i(331);
        CommonDetailModel model = readIntentModel();
        if (model == null) {
            model = MusicPlayerManager.getInstance().getCurrentSong();
        }
        if (model == null) {
            finish();
        } else {
            coverView.setImage(model.getCoverImage());
            backgroundView.setBackground(model.getCoverImage());
            songNameView.setText(model.getTitle());
            authorView.setText(model.getAuthor());
            setDuration(durationView, MusicPlayerManager.getInstance().getDuration());
            setDuration(timeProgressView, MusicPlayerManager.getInstance().getCurrentPosition());
            updateModeIcon();
            // Reuses the like callback to paint the heart icon and copy this model's like state
            // onto the player's current song.
            onLike(model);

            // Reports one music_show event per bind, keyed by song and category, so it fires again
            // whenever onChangeToNew rebinds.
            EventTracker.reportShowWithExtras("music_player", "music_show",
                    StringJsonBuilder.create()
                            .put("subject_id", model.getSongId())
                            .put("category_id", model.getCategoryId())
                            .getParams());
        }
        MethodBeat.o(331);
    }

    private void setDuration(TextView durationView, long time) {
        MethodBeat.i(332);
        durationView.setText(TimeFormatter.formatDuration(time));
        MethodBeat.o(332);
    }

    // Shows the pause drawable while playing and the play drawable otherwise; every play-state
    // callback below sets it through here.
    private void updatePlayIcon(boolean isPlaying) {
        MethodBeat.i(333);
        playButton.setImageDrawable(
                getResources().getDrawable(isPlaying
                        ? R.drawable.ic_music_player_pause : R.drawable.ic_music_player_play));
        MethodBeat.o(333);
    }

    // Each time the page becomes visible it notifies the notification manager, tags the player
    // source as music_player, starts the use-time clock and hides the task popup.
    @Override
    protected void onResume() {
        MethodBeat.i(334);
        super.onResume();
        attachServices();

        MusicPlayerManager.getInstance().setSource("music_player");
        resumeTimestamp = SystemClock.elapsedRealtime();
        ServiceLocator.get(TaskPopupController.class)
                .setVisible(false);
        MethodBeat.o(334);
    }

    // Reporting on every pause means each visible period is counted once, even if the activity is
    // resumed and paused many times before being destroyed.
    @Override
    protected void onPause() {
        MethodBeat.i(335);
        super.onPause();
        detachServices();

        reportUseTime();
        MethodBeat.o(335);
    }

    // Zeroing the mark after reporting keeps a second pause without a resume in between from
    // reporting the same period again.
    private void reportUseTime() {
        MethodBeat.i(336);
        if (resumeTimestamp > 0) {
            EventTracker.reportDuration("music_player", "page_use_time", resumeTimestamp);
            resumeTimestamp = 0;
        }
        MethodBeat.o(336);
    }

    // Observers and the EventBus subscription are dropped here, matching their registration in
    // doBeforeInit and setListener. coverView is null-checked because onDestroy can run without
    // initWidgets having set it.
    @Override
    protected void onDestroy() {
        MethodBeat.i(337);
        super.onDestroy();

        unregisterListeners();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (coverView != null) {
            coverView.stopRotation();
        }
        MethodBeat.o(337);
    }

    // Routes taps by view id; ids with no branch, such as the song title, are ignored.
    @Override
    public void onClick(View v) {
        MethodBeat.i(338);
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackClick();
        } else if (id == R.id.iv_like) {
            onLikeClick();
        } else if (id == R.id.iv_download) {
            onDownloadClick();
        } else if (id == R.id.iv_set_ring) {
            onRingClick();
        } else if (id == R.id.iv_comment) {
            onCommentClick();
        } else if (id == R.id.iv_player_pre) {
            playPrevious();
        } else if (id == R.id.iv_player_play) {
            togglePlay();
        } else if (id == R.id.iv_player_next) {
            playNext();
        } else if (id == R.id.iv_player_mode) {
            togglePlayMode();
        }
        MethodBeat.o(338);
    }

    // Sends a music_click event with the given type for the current song; with no current song
    // nothing is sent.
    private void reportMusicClick(String type) {
        MethodBeat.i(339);
        CommonDetailModel model = MusicPlayerManager.getInstance().getCurrentSong();
        if (model != null) {
            EventTracker.reportEventWithExtras("music_player", "music_click",
                    StringJsonBuilder.create()
                            .put("subject_id", model.getSongId())
                            .put("type", type)
                            .put("category_id", model.getCategoryId())
                            .getParams()
            );
        }
        MethodBeat.o(339);
    }

    // The manager switches the mode first, so the icon and toast show the new mode: 单曲循环 means
    // single-song loop and 列表循环 means list loop.
    private void togglePlayMode() {
        MethodBeat.i(340);
        MusicPlayerManager.getInstance().togglePlayMode();
        updateModeIcon();

        if (MusicPlayerManager.getInstance().getPlayMode() == MusicPlayMode.SINGLE) {
            QkToast.show(this, "单曲循环");
        } else {
            QkToast.show(this, "列表循环");
        }
        MethodBeat.o(340);
    }

    private void updateModeIcon() {
        MethodBeat.i(341);
        if (MusicPlayerManager.getInstance().getPlayMode() == MusicPlayMode.SINGLE) {
            modeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_music_player_mode_single));
        } else {
            modeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_music_player_mode_recycle));
        }
        MethodBeat.o(341);
    }

    private void playNext() {
        MethodBeat.i(342);
        MusicPlayerManager.getInstance().playNext();
        MethodBeat.o(342);
    }

    // Play resumes through replay when the player is not playing, and pauses otherwise. The on or
    // off report records the action the user asked for; the icon changes later through onPlay or
    // onPause.
    private void togglePlay() {
        MethodBeat.i(343);
        if (!MusicPlayerManager.getInstance().isPlaying()) {
            MusicPlayerManager.getInstance().replay();
            reportMusicClick("on");
        } else {
            MusicPlayerManager.getInstance().pause();
            reportMusicClick("off");
        }
        MethodBeat.o(343);
    }

    private void playPrevious() {
        MethodBeat.i(344);
        MusicPlayerManager.getInstance().playPrevious();
        MethodBeat.o(344);
    }

    private CommonDetailModel currentModel() {
        MethodBeat.i(345);
        CommonDetailModel detailModel = MusicPlayerManager.getInstance().getCurrentSong();
        MethodBeat.o(345);
        return detailModel;
    }

    private void onCommentClick() {
        // The comment button has no action.
    }

    // When tryLogin returns true, nothing else runs. A song already set as a ring only gets a
    // toast and returns before any click report. Otherwise the notification starts, and the task
    // dialog is opened with the page cursor as an extra when it is non-empty, or in its plain form
    // when it is empty. The ring click is reported even when there is no current song.
    private void onRingClick() {
        MethodBeat.i(346);
        if (AccountHelper.tryLogin(this)) {
            MethodBeat.o(346);
        } else {
            CommonDetailModel detailModel = MusicPlayerManager.getInstance().getCurrentSong();
            if (detailModel != null) {
                if (detailModel.isSetAsRing()) {
                    QkToast.show(this, "您已经设为了铃声了哦");
                    MethodBeat.o(346);
                    return;
                }
                MusicPlayerManager.getInstance().startNotification(this);

                String taskId = ServiceLocator.get(AccountInfoService.class).getPageCursor();
                if (!TextUtils.isEmpty(taskId)) {
                    ServiceLocator.get(TaskPopupController.class).showTaskDialogWithExtra(this, "discover",
                            detailModel.getSongId(), taskId, "",
                            detailModel.getVoiceUrl(), "music_player");
                } else {
                    ServiceLocator.get(TaskPopupController.class)
                            .showTaskDialog(getHostActivity(), null, detailModel.getVoiceUrl(),
                                    detailModel.getSongId(), "music_player");
                }
            }
            reportMusicClick("ring");
            MethodBeat.o(346);
        }
    }

    private void onDownloadClick() {
        MethodBeat.i(347);
        reportMusicClick("download");
        MethodBeat.o(347);
    }

    // Requests the opposite of the current like state; the icon is not changed here but when the
    // presenter's result comes back through updateLike and the shared data manager. The like click
    // is reported even when no request is sent.
    private void onLikeClick() {
        MethodBeat.i(348);
        if (AccountHelper.tryLogin(this)) {
            MethodBeat.o(348);
        } else {
            CommonDetailModel detailModel = currentModel();
            if (detailModel != null && ringPresenter != null) {
                ringPresenter.likeSong(detailModel.getSongId(), !detailModel.isLike());
            }
            reportMusicClick("like");
            MethodBeat.o(348);
        }
    }

    private void onBackClick() {
        MethodBeat.i(349);
        finish();
        MethodBeat.o(349);
    }

    // Rebinds all song details for the new track and stops the cover; rotation starts again from
    // onPrepared or onPlay once the new track is ready.
    @Override
    public void onChangeToNew(CommonDetailModel model) {
        MethodBeat.i(350);
        bindModel();
        coverView.stopRotation();
        MethodBeat.o(350);
    }

    // This music_time event is sent on every play callback, unlike reportMusicTime, which sends
    // one per new song id.
    @Override
    public void onPlay(CommonDetailModel model) {
        MethodBeat.i(351);
        updatePlayIcon(true);
        startPlaybackService();
        coverView.startRotation();
        EventTracker.reportEventWithExtras("music_player", "music_time",
                StringJsonBuilder.create()
                        .put("subject_id", model.getSongId())
                        .put("music_time", MusicPlayerManager.getInstance().getDuration() + "")
                        .getParams()
        );
        MethodBeat.o(351);
    }

    // Callback from MusicPlayNotifier, not the activity lifecycle onPause above; the cover pauses
    // rather than stops, so it resumes at its current angle.
    @Override
    public void onPause(CommonDetailModel model) {
        MethodBeat.i(352);
        updatePlayIcon(false);
        stopPlaybackService();
        coverView.pauseRotation();
        MethodBeat.o(352);
    }

    @Override
    public void onTimeTick(CommonDetailModel model, long currentTime) {

    }

    // The total is refreshed on every tick, since it can be unknown when the song is first bound.
    // Progress is left alone while the seek bar is pressed so an ongoing drag is not overwritten.
    @Override
    public void onUpdatePlayDuration(CommonDetailModel model, long currentTime,
                                     long totalTime) {
        MethodBeat.i(353);
        durationView.setText(TimeFormatter.formatDuration(totalTime));
        if (!progressBar.isPressed()) {
            timeProgressView.setText(TimeFormatter.formatDuration(currentTime));
            // Computes a 0 to 100 value: 30000 of 120000 ms gives 0.25 times 100, which is 25.
            // With a total of 0 the float quotient is infinite or NaN, which the int cast turns
            // into Integer.MAX_VALUE or 0.
            progressBar.setProgress((int) (currentTime * 1.0f / totalTime * 100));
        }
        reportMusicTime(model);
        MethodBeat.o(353);
    }

    // Because lastSongId is static, the music_time event is sent only when the song id differs
    // from the last one reported in the process, so repeated ticks for the same song send it once.
    private void reportMusicTime(CommonDetailModel model) {
        MethodBeat.i(354);
        if (model == null) {
            MethodBeat.o(354);
        } else {
            if (lastSongId == null || !lastSongId.equals(model.getSongId())) {
                lastSongId = model.getSongId();
                EventTracker.reportEventWithExtras("music_player", "music_time",
                        StringJsonBuilder.create()
                                .put("subject_id", model.getSongId())
                                .put("music_time", MusicPlayerManager.getInstance().getDuration() + "")
                                .getParams()
                );
            }
            MethodBeat.o(354);
        }
    }

    // Fills the bar to its max, since the last tick may stop short of the end. The cover stops
    // instead of pausing, so it starts fresh next time.
    @Override
    public void onCompletion(CommonDetailModel model) {
        MethodBeat.i(355);
        progressBar.setProgress(progressBar.getMax());
        updatePlayIcon(false);
        stopPlaybackService();
        coverView.stopRotation();
        reportMusicClick("finished");
        MethodBeat.o(355);
    }

    // Resets the bar to empty and stops the cover and playback notification; type and message are
    // not used here.
    @Override
    public void onError(CommonDetailModel model, int type, String message) {
        MethodBeat.i(356);
        progressBar.setProgress(0);
        updatePlayIcon(false);
        stopPlaybackService();
        coverView.stopRotation();
        MethodBeat.o(356);
    }

    // EventBus delivers this on the main thread. ring_finished is reported only when the event's
    // subject id matches the current song and its source is music_player, so ring results from
    // other screens are ignored.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RingToastInfo info) {
        MethodBeat.i(357);
        CommonDetailModel detailModel = MusicPlayerManager.getInstance().getCurrentSong();
        if (ringPresenter != null && detailModel != null && detailModel.getSongId() != null) {
            if (detailModel.getSongId().equals(info.subjectId) && info.source != null
                    && "music_player".equals(info.source)) {
                reportMusicClick("ring_finished");
            }
        }
        MethodBeat.o(357);
    }

    @Override
    public void onBackToListFromMv(List<CommonDetailModel> models, CommonDetailModel model, String title, int position) {

    }

    // Player teardown only affects the notification; the activity stays open.
    @Override
    public void onDestroy(CommonDetailModel model) {
        MethodBeat.i(358);
        stopPlaybackService();
        MethodBeat.o(358);
    }

    // A newly prepared track starts at zero progress with the pause icon and a spinning cover,
    // before onPlay reports the play.
    @Override
    public void onPrepared(CommonDetailModel model) {
        MethodBeat.i(359);
        progressBar.setProgress(0);
        updatePlayIcon(true);
        coverView.startRotation();
        MethodBeat.o(359);
    }

    // Copies the like flag and count from the given model onto the player's current song, even if
    // the two are different songs, then sets the heart drawable from the given model. A null model
    // changes nothing.
    @Override
    public void onLike(CommonDetailModel model) {
        MethodBeat.i(360);
        if (model != null) {
            CommonDetailModel detailModel = currentModel();
            if (detailModel != null) {
                detailModel.setLike(model.isLike());
                detailModel.setLikeCnt(model.getLikeCnt());
            }

            Drawable likeDrawable = getResources()
                    .getDrawable(model.isLike() ? R.drawable.ic_music_notification_like
                            : R.drawable.ic_music_player_like);
            likeButton.setImageDrawable(likeDrawable);
        }
        MethodBeat.o(360);
    }

    // Passes the downloaded model on to the shared data manager; this activity keeps no download
    // state of its own.
    @Override
    public void onDownload(CommonDetailModel model) {
        MethodBeat.i(361);
        CommonDetailDataManager.getInstance().dispatchDownload(model);
        MethodBeat.o(361);
    }

    // Updates only the first playlist entry whose song id matches, so later duplicates of the same
    // song keep their old ring count and flag. An empty or null playlist is skipped.
    @Override
    public void onSetRing(CommonDetailModel model) {
        MethodBeat.i(362);
        if (model == null) {
            MethodBeat.o(362);
        } else {
            List<CommonDetailModel> musics = MusicPlayerManager.getInstance().getPlaylist();
            if (musics != null && !musics.isEmpty()) {
                for (CommonDetailModel detailModel : musics) {
                    if (TextUtils.equals(model.getSongId(), detailModel.getSongId())) {
                        detailModel.setSetCnt(model.getSetCnt());
                        detailModel.setSetAsRing(model.isSetAsRing());
                        break;
                    }
                }
            }
            MethodBeat.o(362);
        }
    }

    // Presenter result for a like request; it is passed to the shared data manager instead of
    // updating the icon here.
    @Override
    public void updateLike(CommonDetailModel model) {
        MethodBeat.i(363);
        CommonDetailDataManager.getInstance().dispatchLike(model);
        MethodBeat.o(363);
    }

    @Override
    public void updateDownload(CommonDetailModel model) {
    }

    // Builds a model carrying only the song id and ring count from the presenter result and passes
    // it to the shared data manager.
    @Override
    public void updateSetRing(DiscoverMusicRingApplyModel model) {
        MethodBeat.i(364);
        CommonDetailModel detailModel = new CommonDetailModel();
        detailModel.setSongId(model.getSongId());
        detailModel.setSetCnt(model.getSetCnt());
        CommonDetailDataManager.getInstance().dispatchSetRing(detailModel);
        MethodBeat.o(364);
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void showEmptyView(String msg) {

    }

    @Override
    public void showNormalView() {

    }

    @Override
    public void showExceptionView(String reason) {

    }

    // Returns this activity as the host for the RingView contract; onRingClick also uses it as the
    // dialog context.
    @Override
    public Activity getHostActivity() {
        return this;
    }

    // Tells the notification manager that the page is showing with source "song", then sets its
    // source to discover_detail; onResume calls this before changing the player's own source.
    private void attachServices() {
        MethodBeat.i(365);

        ServiceLocator.get(MusicNotificationManager.class).onActivityShowWithSource(this, "song");

        ServiceLocator.get(MusicNotificationManager.class).onSourceChanged("discover_detail");
        MethodBeat.o(365);
    }

    // Called from onPause; it makes the same onPageDestroy call as stopPlaybackService, so leaving
    // the page and stopping playback have the same effect on the notification.
    private void detachServices() {
        MethodBeat.i(366);
        ServiceLocator.get(MusicNotificationManager.class).onPageDestroy();
        MethodBeat.o(366);
    }

    // Called only from onPlay, so the notification manager sees the page again each time playback
    // starts.
    private void startPlaybackService() {
        MethodBeat.i(367);
        ServiceLocator.get(MusicNotificationManager.class).onPageShow();
        MethodBeat.o(367);
    }

    private void stopPlaybackService() {
        MethodBeat.i(368);
        ServiceLocator.get(MusicNotificationManager.class).onPageDestroy();
        MethodBeat.o(368);
    }
}
