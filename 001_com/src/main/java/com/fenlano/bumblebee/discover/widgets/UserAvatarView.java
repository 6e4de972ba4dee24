/*
 * Shows the current song's avatar with a playback progress ring and opens the music player page
 * when the avatar is tapped. It listens to MusicPlayNotifier, and each time it attaches it loads
 * the current song from MusicPlayerManager. Song changes and errors replace the avatar through
 * updateModel, duration ticks move the progress ring, and completion and destroy set the ring to
 * full and to empty.
 */
package com.fenlano.bumblebee.discover.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvarel.framework.router.Router;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.widgets.BumblebeeGradientProgress;
import com.fenlano.bumblebee.discover.R;
import com.fenlano.bumblebee.discover.music.notify.MusicPlayNotifier;
import com.fenlano.bumblebee.discover.music.player.MusicPlayerManager;

import java.util.List;

/**
 * 用户头像控件，表示当前音乐的播放状态。
 * 用户点击后进入音乐播放页
 */
public class UserAvatarView extends FrameLayout implements View.OnClickListener,
        MusicPlayNotifier.PlayListener {

    NetworkImageView avatarView;
    private BumblebeeGradientProgress progressView;
    private CommonDetailModel detailModel;

    public UserAvatarView(@NonNull Context context) {
        this(context, null);
    }

    public UserAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(819);
        initView();
        MethodBeat.o(819);
    }

    /**
     * 初始化 View
     */
    private void initView() {
        MethodBeat.i(820);
        View rootView = inflate(getContext(), R.layout.discover_view_user_avatar, this);
        avatarView = rootView.findViewById(R.id.iv_avatar);
        progressView = rootView.findViewById(R.id.pb_progress);
        avatarView.setOnClickListener(this);
        // Registers during construction and unregisters on detach; a view that is reattached
        // registers again in onAttachedToWindow.
        registerPlayListener();
        MethodBeat.o(820);
    }

    private void registerPlayListener() {
        MethodBeat.i(821);
        // The containsObserver check keeps the view from being added twice, because it registers
        // both in initView and in onAttachedToWindow.
        if (!MusicPlayNotifier.getInstance().containsObserver(this)) {
            MusicPlayNotifier.getInstance().addObserver(this);
        }
        MethodBeat.o(821);
    }

    private void unregisterPlayListener() {
        MethodBeat.i(822);
        if (MusicPlayNotifier.getInstance().containsObserver(this)) {
            MusicPlayNotifier.getInstance().removeObserver(this);
        }
        MethodBeat.o(822);
    }

    @Override
    protected void onAttachedToWindow() {
        MethodBeat.i(823);
        super.onAttachedToWindow();
        registerPlayListener();
        // Reads the current song on every attach, so a reattached view that missed onChangeToNew
        // callbacks shows the latest song; a null song leaves the view as it was.
        CommonDetailModel model = MusicPlayerManager.getInstance().getCurrentSong();
        updateModel(model);
        MethodBeat.o(823);
    }

    @Override
    protected void onDetachedFromWindow() {
        MethodBeat.i(824);
        super.onDetachedFromWindow();
        unregisterPlayListener();
        MethodBeat.o(824);
    }


    @Override
    public void onClick(View v) {
        MethodBeat.i(825);
        if (v == avatarView) {
            openMusicPlayer();
        }
        MethodBeat.o(825);
    }

    private void openMusicPlayer() {
        MethodBeat.i(826);
        Router.build("/discover/music_player").go(getContext());
        MethodBeat.o(826);
    }


    private void updateModel(CommonDetailModel model) {
        MethodBeat.i(827);
        if (model == null) {
            MethodBeat.o(827);
            return;
        }
        // The image is reloaded only when there is no earlier model or the avatar string differs,
        // so repeated updates with the same avatar skip the reload; TextUtils.equals treats two
        // null avatars as equal.
        if (detailModel == null || !TextUtils.equals(detailModel.getAvatar(), model.getAvatar())) {
            avatarView.setImage(model.getAvatar());
        }
        detailModel = model;
        // This class only ever makes itself visible; a null model leaves the visibility unchanged.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        MethodBeat.o(827);
    }

    @Override
    public void onChangeToNew(CommonDetailModel newModel) {
        MethodBeat.i(828);
        updateModel(newModel);
        MethodBeat.o(828);
    }

    @Override
    public void onPlay(CommonDetailModel model) {

    }

    @Override
    public void onPause(CommonDetailModel model) {

    }

    @Override
    public void onUpdatePlayDuration(CommonDetailModel model, long playedMs, long totalMs) {
        MethodBeat.i(829);
        // Converts the played and total milliseconds to a fraction from 0 to 1; for example, 30000
        // of 120000 ms gives 0.25.
        progressView.animateProgress(1.0f * playedMs / totalMs, false);
        MethodBeat.o(829);
    }

    @Override
    public void onCompletion(CommonDetailModel model) {
        MethodBeat.i(830);
        // Completion fills the ring and destroy empties it, whatever times were last reported.
        progressView.animateProgress(1.0f, false);
        MethodBeat.o(830);
    }

    @Override
    public void onError(CommonDetailModel model, int errorType, String error) {
        MethodBeat.i(831);
        // On a playback error, the avatar is refreshed from the model that the error reports.
        updateModel(model);
        MethodBeat.o(831);
    }

    @Override
    public void onBackToListFromMv(List<CommonDetailModel> list, CommonDetailModel model,
                                   String redPacketModel, int currentIndex) {

    }

    @Override
    public void onDestroy(CommonDetailModel model) {
        MethodBeat.i(832);
        progressView.animateProgress(0f, false);
        MethodBeat.o(832);
    }

    @Override
    public void onPrepared(CommonDetailModel model) {

    }

    @Override
    public void onTimeTick(CommonDetailModel detailModel, long timeTick) {

    }

}
