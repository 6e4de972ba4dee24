/*
 * Compact player bar that mirrors and drives the shared MusicPlayerManager. It shows the current
 * song's cover and a label, switches its play/pause icon and moves its progress bar on
 * MusicPlayNotifier callbacks, and sends prev/play/next taps to the manager, reporting each as a
 * click event. Observer registration follows the view lifecycle: it registers at construction and
 * on attach and unregisters on detach, and a containsObserver check keeps it from being added
 * twice. Tapping the label or the cover opens the full player page.
 */
package com.fenlano.bumblebee.discover.music.category.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvarel.framework.router.Router;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.widgets.BumblebeeGradientProgress;
import com.fenlano.bumblebee.discover.R;
import com.fenlano.bumblebee.discover.music.notify.MusicPlayNotifier;
import com.fenlano.bumblebee.discover.music.player.MusicPlayerManager;

import java.util.List;

public class MusicPlayView extends FrameLayout implements View.OnClickListener, MusicPlayNotifier.PlayListener {
    NetworkImageView coverImage;
    private TextView songNameView;
    private ImageView prevButton;
    private ImageView playButton;
    private ImageView nextButton;
    private View bgView;
    /**
     * artist and songTitle hold the two halves of the label that showSongInfo last built.
     */
    private String artist;
    private String songTitle;
    private BumblebeeGradientProgress progressBar;


    public MusicPlayView(@NonNull Context context) {
        super(context);
        MethodBeat.i(244);
        initView();
        MethodBeat.o(244);
    }

    public MusicPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(245);
        initView();
        MethodBeat.o(245);
    }

    public MusicPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(246);
        initView();
        MethodBeat.o(246);
    }


    protected void initView() {
        MethodBeat.i(247);
        // Inflation must come first, because every findViewById and listener setup below depends
        // on the inflated children.
        inflate(getContext(), R.layout.discover_fragment_music_player, this);


        coverImage = findViewById(R.id.iv_avatar);
        songNameView = findViewById(R.id.tv_song_name);
        prevButton = findViewById(R.id.iv_player_pre);
        playButton = findViewById(R.id.iv_player_play);
        nextButton = findViewById(R.id.iv_player_next);
        progressBar = findViewById(R.id.pb_progress);
        bgView = findViewById(R.id.view_bg);

        songNameView.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // bgView matches no branch in onClick, but setting a listener makes it clickable, so taps
        // on it are consumed without any action.
        bgView.setOnClickListener(this);

        // Registration happens at construction, while unregistering happens on detach. A view
        // re-attached after a detach is registered again in onAttachedToWindow.
        registerListener();
        MethodBeat.o(247);
    }


    /**
     * Registers again (a no-op if already registered) and redraws the cover and label from the
     * manager's current song, so a reattached view shows the song it missed while detached. The
     * play icon and the progress are not refreshed here; they wait for the next notifier callback.
     */
    @Override
    protected void onAttachedToWindow() {
        MethodBeat.i(248);
        super.onAttachedToWindow();
        registerListener();

        CommonDetailModel currentSong = MusicPlayerManager.getInstance().getCurrentSong();
        showSongInfo(currentSong);
        MethodBeat.o(248);
    }


    /**
     * Pairs with registerListener: after detach the view stays out of the notifier's observer set
     * until onAttachedToWindow adds it back.
     */
    @Override
    protected void onDetachedFromWindow() {
        MethodBeat.i(249);
        super.onDetachedFromWindow();
        unregisterListener();
        MethodBeat.o(249);
    }


    private void registerListener() {
        MethodBeat.i(250);
        // The containsObserver guard makes this idempotent, which matters because initView and
        // onAttachedToWindow both call it for the same view.
        if (!MusicPlayNotifier.getInstance().containsObserver(this)) {
            MusicPlayNotifier.getInstance().addObserver(this);
        }
        MethodBeat.o(250);
    }


    private void unregisterListener() {
        MethodBeat.i(251);
        if (MusicPlayNotifier.getInstance().containsObserver(this)) {
            MusicPlayNotifier.getInstance().removeObserver(this);
        }
        MethodBeat.o(251);
    }


    private void showSongInfo(CommonDetailModel currentSong) {
        MethodBeat.i(252);
        // A null song leaves the cover, the label and the stored names unchanged.
        if (currentSong == null) {
            MethodBeat.o(252);
        } else {
            // The null checks keep this usable even if a child id is missing from the inflated
            // layout.
            if (coverImage != null) {
                coverImage.setImage(currentSong.getAvatar());
            }

            artist = currentSong.getTitle();
            songTitle = currentSong.getNickname();
            if (songNameView != null) {
                // Joins getTitle and getNickname with an em dash; for example, title "A" and
                // nickname "B" are shown as "A—B".
                songNameView.setText(artist + "—" + songTitle);
            }
            MethodBeat.o(252);
        }
    }

    @Override
    public void onClick(View view) {
        MethodBeat.i(253);
        // Dispatches by identity against the stored child views; a view that matches nothing falls
        // through with no action.
        if (view == prevButton) {
            playNext();
        } else if (view == playButton) {
            togglePlay();
        } else if (view == nextButton) {
            handleBack();
        } else if (view == songNameView) {
            openPlayerPage();
        } else if (view == coverImage) {
            openPlayerPage();
        }
        MethodBeat.o(253);
    }


    private void openPlayerPage() {
        MethodBeat.i(254);
        // Opens the player page by route path with this view's context.
        Router.build("/discover/music_player").go(getContext());
        MethodBeat.o(254);
    }


    /**
     * Sends one click event for the manager's current song, carrying its song id, the given type
     * and its category id. If there is no current song, nothing is reported.
     */
    private void reportPlayerAction(String type) {
        MethodBeat.i(255);
        CommonDetailModel currentSong = MusicPlayerManager.getInstance().getCurrentSong();
        if (currentSong != null) {
            EventTracker.reportClickEvent("music_player", "music_player",
                    StringJsonBuilder.create().put("subject_id", currentSong.getSongId())
                            .put("type", type)
                            .put("category_id", currentSong.getCategoryId()).getParams());
        }
        MethodBeat.o(255);
    }

    /**
     * Wired to the next button: advances the manager with playNext and reports the tap under type
     * "back".
     */
    private void handleBack() {
        MethodBeat.i(256);
        MusicPlayerManager.getInstance().playNext();
        reportPlayerAction("back");
        MethodBeat.o(256);
    }

    /**
     * Decides from the manager's isPlaying state, not from the icon: when not playing it resumes
     * and reports "on", otherwise it pauses and reports "off". The icon changes only when the
     * notifier later calls onPlay or onPause.
     */
    private void togglePlay() {
        MethodBeat.i(257);
        if (!MusicPlayerManager.getInstance().isPlaying()) {
            MusicPlayerManager.getInstance().resume();
            reportPlayerAction("on");
        } else {
            MusicPlayerManager.getInstance().pause();
            reportPlayerAction("off");
        }
        MethodBeat.o(257);
    }

    /**
     * Wired to the previous button: asks the manager for playPrevious and reports the tap under
     * type "next".
     */
    private void playNext() {
        MethodBeat.i(258);
        MusicPlayerManager.getInstance().playPrevious();
        reportPlayerAction("next");
        MethodBeat.o(258);
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise.
     */
    private void updatePlayButton(boolean playing) {
        MethodBeat.i(259);
        playButton.setImageDrawable(getResources().getDrawable(playing ? R.mipmap.ic_music_action_pause : R.mipmap.ic_music_action_play));
        MethodBeat.o(259);
    }


    @Override
    public void onChangeToNew(CommonDetailModel commonDetailModel) {
        MethodBeat.i(260);
        showSongInfo(commonDetailModel);
        MethodBeat.o(260);
    }

    /**
     * Both starting playback and finishing preparation switch the button to the pause icon.
     */
    @Override
    public void onPlay(CommonDetailModel commonDetailModel) {
        MethodBeat.i(261);
        updatePlayButton(true);
        MethodBeat.o(261);
    }

    @Override
    public void onPrepared(CommonDetailModel commonDetailModel) {
        MethodBeat.i(262);
        updatePlayButton(true);
        MethodBeat.o(262);
    }

    @Override
    public void onPause(CommonDetailModel commonDetailModel) {
        MethodBeat.i(263);
        updatePlayButton(false);
        MethodBeat.o(263);
    }


    /**
     * The progress fraction is the current value over offsetTime; for example, 30000 and 120000
     * give 0.25. Multiplying by 1.0f forces float division, because dividing two longs would give
     * 0 for any value below the total.
     */
    @Override
    public void onUpdatePlayDuration(CommonDetailModel commonDetailModel, long currentDuration, long offsetTime) {
        MethodBeat.i(264);
        progressBar.animateProgress((currentDuration * 1.0f) / offsetTime, false);
        MethodBeat.o(264);
    }

    /**
     * Fills the bar to 1.0 and reports "finished" for the song the manager now holds as current,
     * not for the model passed in.
     */
    @Override
    public void onCompletion(CommonDetailModel commonDetailModel) {
        MethodBeat.i(265);
        progressBar.animateProgress(1.0f, false);
        reportPlayerAction("finished");
        MethodBeat.o(265);
    }

    /**
     * Resets the icon to play and redraws the song info from the model that failed; the int code
     * and the extras are not read.
     */
    @Override
    public void onError(CommonDetailModel commonDetailModel, int i, String extras) {
        MethodBeat.i(266);
        updatePlayButton(false);
        showSongInfo(commonDetailModel);
        MethodBeat.o(266);
    }

    /**
     * Empties the progress bar back to 0.
     */
    @Override
    public void onDestroy(CommonDetailModel commonDetailModel) {
        MethodBeat.i(267);
        progressBar.animateProgress(0.0f, false);
        MethodBeat.o(267);
    }

    /**
     * These two notifier callbacks are left empty, so this bar does not react to them.
     */
    @Override
    public void onBackToListFromMv(List<CommonDetailModel> list, CommonDetailModel currntModel, String channelType, int pageNo) {
    }

    @Override
    public void onTimeTick(CommonDetailModel commonDetailModel, long l) {
    }


}
