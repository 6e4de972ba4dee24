/*
 * Reacts to the feed library's status callbacks by driving the music notification manager, the
 * status bar, the coin service, duration reports and a 15-second resume timer. sendFeedStatus is
 * the entry point: it first disposes any pending timer, then dispatches on the status. The item
 * parsed from the first-frame JSON is the state shared between calls. reportPlayStats reads it
 * with the player's static position and duration, and a fragment destroy or a CPC jump clears it.
 * Starting or resuming a player calls the manager's page-destroy hook, while completion, media
 * pause, destroy, error and timer expiry call its page-show hook.
 */
package com.fenlano.bumblebee.common.videofeed;

import android.app.Activity;

import com.norvarel.feed.video.compatibleApi.player.PlayerEventListener;
import com.norvarel.feed.video.config.IAbilityFromHost;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.open.common.R;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.duration.DurationReporter;
import com.fenlano.bumblebee.common.service.CoinService;
import com.fenlano.bumblebee.common.service.MusicNotificationManager;
import com.fenlano.bumblebee.common.statusbar.StatusBarUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class VideoFeedHandler extends VideoFeedConfig {
    /**
     * Null before the first frame, after a fragment destroy and after a CPC jump, and in each of
     * those cases reportPlayStats sends nothing.
     */
    private ShortVideoItemModel shortVideoItem;
    /**
     * Pending delayed-resume subscription, or null. Because sendFeedStatus disposes it on every
     * status, any new status cancels a scheduled resume.
     */
    private Disposable timerDisposable;

    public VideoFeedHandler() {
        shortVideoItem = null;
    }

    @Override
    public void sendFeedStatus(IAbilityFromHost.VIDEO_FEED_STATUS status, String json, Activity activity, boolean replay, boolean hasError) {
        MethodBeat.i(3353);
        cancelTimer();
        switch (status) {
            case FRAGMENT_RESUME:
                onFragmentResume(activity);
                break;
            case FRAGMENT_PAUSE:
                onFragmentPause();
                break;
            case FRAGMENT_DESTROY:
                onFragmentDestroy();
                break;
            case PLAYER_FIRST_FRAME_START:
                // The item is replaced on each first frame, and a replay skips the page-destroy
                // call that a first play makes.
                shortVideoItem = JSONUtils.toObject(json, ShortVideoItemModel.class);
                if (!replay) {
                    stopPlayback();
                }
                break;
            case PLAYER_RESUME_START:
                stopPlayback();
                break;
            case PLAYER_COMPLETION:
                // Completion reports stats but keeps shortVideoItem set.
                reportPlayStats();
                resumePlayback();
                break;
            case PLAYER_MEDIA_PAUSE:
            case PLAYER_PERFORM_DESTROY:
            case PLAYER_ERROR:
                resumePlayback();
                break;
            case GOTO_CPC_ITEM:
                scheduleDelayedResume();
                break;
            default:
                break;
        }
        // Logged after the switch, so it shows the item as this status left it.
        Logger.error("xyzfeed", "sendShortStatus: " + status + "\njson:" + shortVideoItem + "\nreplay:" + replay +
                "\nhasError:" + hasError);
        MethodBeat.o(3353);
    }

    private void onFragmentDestroy() {
        MethodBeat.i(3354);
        reportPlayStats();
        shortVideoItem = null;
        MethodBeat.o(3354);
    }

    private void onFragmentResume(Activity activity) {
        MethodBeat.i(3355);
        hideStatusBar();
        startRingRecommend(activity);
        ServiceLocator.get(CoinService.class).stop();
        MethodBeat.o(3355);
    }

    private void onFragmentPause() {
        MethodBeat.i(3356);
        pausePlayback();
        MethodBeat.o(3356);
    }

    private void hideStatusBar() {
        MethodBeat.i(3357);
        Activity activity = getCurrentActivity();
        if (activity != null) {
            StatusBarUtils.setStatusBarDarkMode(activity, false);
            StatusBarUtils.setStatusBarColor2(activity, 0);
        }
        MethodBeat.o(3357);
    }

    private void reportPlayStats() {
        MethodBeat.i(3358);
        // Position and duration come from static fields on PlayerEventListener, not from
        // shortVideoItem.
        long playTime = PlayerEventListener.positionSec;
        long duration = PlayerEventListener.durationSec;
        // Only items with a positive group id are reported: a null item or a group id of 0 falls
        // through to the final log line.
        if (shortVideoItem != null && shortVideoItem.getGroupId() > 0) {
            Logger.error("xyzreport", "playTime: " + playTime + "\tduration:" + duration + "\tgid:" + shortVideoItem.getGroupId() +
                    "\tnickName:" + shortVideoItem.getNickname() + "\tlikeCnt:" + shortVideoItem.getLikeCount());
            // A zero on either side skips the report, so position 12 with duration 0 sends
            // nothing.
            if (playTime != 0 && duration != 0) {
                ServiceLocator.get(DurationReporter.class).reportDuration(String.valueOf(shortVideoItem.getGroupId()), playTime, duration, "video");
            }
            // The early return has its own MethodBeat.o, so both exits stay paired with the
            // MethodBeat.i above.
            MethodBeat.o(3358);
            return;
        }
        Logger.error("xyzreport", "report: 返回");
        MethodBeat.o(3358);
    }

    private void scheduleDelayedResume() {
        MethodBeat.i(3359);
        // Stats go out before the item is cleared, since reportPlayStats needs the item.
        reportPlayStats();
        shortVideoItem = null;
        cancelTimer();
        // After this stop, the timer fires on the main thread and calls onTimerTick, unless a
        // later status disposes it first.
        stopPlayback();

        // resume playback after 15 seconds
        timerDisposable = Observable.timer(15000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TimerCallback(this));
        MethodBeat.o(3359);
    }

    /**
     * Runs from TimerCallback when the 15-second timer fires, and the tick value is ignored.
     */
    final void onTimerTick(Long tick) throws Exception {
        MethodBeat.i(3368);
        resumePlayback();
        MethodBeat.o(3368);
    }

    private void cancelTimer() {
        MethodBeat.i(3360);
        if (timerDisposable != null) {
            timerDisposable.dispose();
            // Nulled after dispose, so the next cancel is a no-op.
            timerDisposable = null;
        }
        MethodBeat.o(3360);
    }

    @Override
    public void clearCache() {
        MethodBeat.i(3361);
        Logger.debug("feedvideo", "changeToNewPosition: ");
        // Reports stats for the current item without clearing it.
        reportPlayStats();
        MethodBeat.o(3361);
    }

    private void startRingRecommend(Activity activity) {
        MethodBeat.i(3362);
        // The activity is passed on before the source switches to "ring_recommend".
        ServiceLocator.get(MusicNotificationManager.class).onActivityShow(activity);
        ServiceLocator.get(MusicNotificationManager.class).onSourceChanged("ring_recommend");
        MethodBeat.o(3362);
    }

    private void pausePlayback() {
        MethodBeat.i(3363);
        ServiceLocator.get(MusicNotificationManager.class).onPageHide();
        MethodBeat.o(3363);
    }

    private void stopPlayback() {
        MethodBeat.i(3364);
        ServiceLocator.get(MusicNotificationManager.class).onPageDestroy();
        MethodBeat.o(3364);
    }

    private void resumePlayback() {
        MethodBeat.i(3365);
        ServiceLocator.get(MusicNotificationManager.class).onPageShow();
        MethodBeat.o(3365);
    }

    @Override
    public int getNavBarHeight() {
        MethodBeat.i(3366);
        // activity_main places the feed above the bottom bar, so no bar lies over it to pad for.
        MethodBeat.o(3366);
        return 0;
    }

    /**
     * Returns the main_tab_height dimension, cast from float to int.
     */
    @Override
    public int getBottomMargin() {
        MethodBeat.i(3367);
        // getDimension returns pixels as a float, and the cast truncates, so 49.5 becomes 49.
        int height = (int) BaseApplication.getInstance().getResources().getDimension(R.dimen.main_tab_height);
        MethodBeat.o(3367);
        return height;
    }

    @Override
    public int getLikeIconRes() {
        return R.drawable.common_ic_like;
    }

    @Override
    public int getCommentIconRes() {
        return R.drawable.common_ic_comment;
    }


}
