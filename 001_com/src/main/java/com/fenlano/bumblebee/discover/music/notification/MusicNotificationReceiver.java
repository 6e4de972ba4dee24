/*
 * Handles the broadcasts sent by the notification's buttons and turns each action into a
 * MusicPlayerManager call: close, previous, play/pause toggle or next. For a logged-in user, the
 * like action asks RingPresenter to flip the current song's like state. This receiver serves as
 * the presenter's RingContract.RingView, and its updateLike copies a reported like state onto the
 * current song and passes it to CommonDetailDataManager observers. Its other view callbacks are
 * empty because the receiver has no screen.
 */
package com.fenlano.bumblebee.discover.music.notification;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.open.qbase.user.UserSession;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.observer.CommonDetailDataManager;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.discover.music.model.DiscoverMusicRingApplyModel;
import com.fenlano.bumblebee.discover.music.player.MusicPlayerManager;
import com.fenlano.bumblebee.discover.music.player.ring.RingContract;
import com.fenlano.bumblebee.discover.music.player.ring.RingPresenter;

public class MusicNotificationReceiver extends BroadcastReceiver implements RingContract.RingView {
    /**
     * Log tag, set once in the static initializer.
     */
    public static final String TAG;
    private RingPresenter presenter;

    static {
        MethodBeat.i(483);
        TAG = MusicNotificationReceiver.class.getSimpleName();
        MethodBeat.o(483);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MethodBeat.i(478);
        // A null context or intent is ignored after closing the MethodBeat pairing.
        if (context == null || intent == null) {
            MethodBeat.o(478);
            return;
        }

        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            Log.d(TAG, "onReceive: " + action);

            // These strings must match the actions that
            // MusicNotificationManager.createActionIntent puts on each button; an unknown or empty
            // action does nothing.
            if ("com.fenlano.bumblebee.action.MUSIC_CLOSE".equals(action)) {
                MusicPlayerManager.getInstance().unbindNotification(context);
            } else if ("com.fenlano.bumblebee.action.MUSIC_PRE".equals(action)) {
                MusicPlayerManager.getInstance().playPrevious();
            } else if ("com.fenlano.bumblebee.action.MUSIC_PLAY".equals(action)) {
                togglePlayPause();
            } else if ("com.fenlano.bumblebee.action.MUSIC_NEXT".equals(action)) {
                MusicPlayerManager.getInstance().playNext();
            } else if ("com.fenlano.bumblebee.action.MUSIC_LIKE".equals(action)) {
                likeCurrentSong();
            }
        }
        MethodBeat.o(478);
    }

    /**
     * Reads the player's current state, so the result does not depend on which icon the
     * notification shows.
     */
    private void togglePlayPause() {
        MethodBeat.i(479);
        if (MusicPlayerManager.getInstance().isPlaying())
            MusicPlayerManager.getInstance().pause();
        else
            MusicPlayerManager.getInstance().resume();
        MethodBeat.o(479);
    }

    /**
     * Returns without a request when no user is logged in or no song is current.
     */
    private void likeCurrentSong() {
        MethodBeat.i(480);
        if (!UserSession.isLoggedIn()) {
            MethodBeat.o(480);
            return;
        }

        CommonDetailModel mDetailModel = MusicPlayerManager.getInstance().getCurrentSong();

        if (mDetailModel == null) {
            MethodBeat.o(480);
            return;
        }
        // Sends the opposite of the current flag, so one tap likes an unliked song and another
        // undoes it.
        getPresenter().likeSong(mDetailModel.getSongId(), !mDetailModel.isLike());
        MethodBeat.o(480);
    }


    /**
     * Creates the presenter once, then attaches this view and calls initialize on every request.
     */
    private RingPresenter getPresenter() {
        MethodBeat.i(481);
        if (presenter == null) {
            presenter = new RingPresenter();
        }
        presenter.attachView(this);
        presenter.initialize();
        RingPresenter result = presenter;
        MethodBeat.o(481);
        return result;
    }


    /**
     * The receiver has no screen, so these display callbacks do nothing and getHostActivity
     * returns null.
     */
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
    public void showExceptionView(String msg) {

    }

    @Override
    public Activity getHostActivity() {
        return null;
    }

    /**
     * Copies the like flag and count onto the player's current song, whichever song songData is.
     */
    @Override
    public void updateLike(CommonDetailModel songData) {
        MethodBeat.i(482);
        CommonDetailModel mDetailModel = MusicPlayerManager.getInstance().getCurrentSong();

        if (mDetailModel == null || songData == null) {
            MethodBeat.o(482);
            return;
        }
        mDetailModel.setLikeFlag(songData.isLike());
        mDetailModel.setLikeCnt(songData.getLikeCnt());

        // Hands the result to CommonDetailDataManager, whose observers include
        // MusicNotificationManager once it has been started, so the notification's like icon can
        // follow.
        CommonDetailDataManager.getInstance().dispatchLike(songData);
        MethodBeat.o(482);
    }

    @Override
    public void updateDownload(CommonDetailModel songData) {

    }

    @Override
    public void updateSetRing(DiscoverMusicRingApplyModel resp) {

    }
}
