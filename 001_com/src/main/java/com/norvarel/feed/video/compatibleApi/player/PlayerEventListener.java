/*
 * Turns player callbacks for one feed item into host status messages, playback-event reports and
 * visibility changes on that item's views. Each instance is built for one holder, item, position
 * and play count. Its callbacks read and write the item's reported, failed and preloaded flags and
 * its own completed and loading flags, and those two flags go out with every status message.
 * onPlayProgress stores the latest position and duration in seconds in static fields shared by all
 * instances, and onPause and onCompletion report those stored values. Every method is bracketed by
 * MethodBeat.i and MethodBeat.o with one id.
 */
package com.norvarel.feed.video.compatibleApi.player;

import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.config.IAbilityFromHost.VIDEO_FEED_STATUS;
import com.norvarel.feed.video.detail.adapter.VideoAdapterBase;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.feed.video.utils.EventReporter;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 播放器 listener
 *
 */
public class PlayerEventListener {
    private VideoAdapterBase holder;
    private ShortVideoItemModel videoItem;
    private int position;
    /**
     * Number of entries already played; onFirstFrame offers the double-click guide only when this
     * is at least 5.
     */
    private int playCount;
    /**
     * Elapsed-realtime timestamp; in debug mode onFirstFrame logs the time from it to the first
     * frame.
     */
    private long startTimeMillis;

    /**
     * Set by onCompletion and never cleared in this class, so every later status message from this
     * instance carries true.
     */
    private boolean completed = false;
    private boolean loading = false;

    /**
     * Static, so these hold whatever the last instance to receive progress wrote. onPause and
     * onCompletion read them, so they report 0 until some onPlayProgress has run.
     */
    public static long positionSec = 0;
    public static long durationSec = 0;

    public PlayerEventListener(VideoAdapterBase holder, ShortVideoItemModel videoItem, int position, int playCount, long startTimeMillis) {
        this.holder = holder;
        this.videoItem = videoItem;
        this.position = position;
        this.playCount = playCount;
        this.startTimeMillis = startTimeMillis;
    }

    /**
     * 首帧回调，正式开始播放
     * @return 是否显示guide
     */
    public boolean onFirstFrame() {
        MethodBeat.i(4045);
        // Start rendering. Update view
        Logger.debug("RealMediaPlayerListener", "onFirstFrameStart");
        if (FeedConfig.isDebugMode()) {
            Logger.debug("RealMediaPlayerListener", "onRenderStart:" + (SystemClock.elapsedRealtime() - startTimeMillis));
        }
        FeedConfig.sendFeedStatusNoActivity(VIDEO_FEED_STATUS.PLAYER_FIRST_FRAME_START, JSONUtils.toJSON(videoItem), completed, loading);
        // Hides the background image at this position once a frame is on screen; onPrepareStart
        // and onDestroy show it again. A null view from getViewByPosition is skipped.
        View imvBg = holder.getViewByPosition(position, R.id.imv_bg);
        if (imvBg != null) {
            imvBg.setVisibility(View.GONE);
        }
        // Update state to reported
        videoItem.reported = true;

        // Report
        EventReporter.reportPlaybackEvent("1101", videoItem, 0, 0, 0);

        // Guide for double click
        // Shown once, after at least 5 entries have been played.
        boolean showGuide =
                !(playCount < 5)
                        && !PreferenceUtil.getBoolean(FeedConfig.getApplication(), "key_community_short_video_double_guid");
        // The guide is shown once. With playCount 4 showGuide is false. With playCount 5 and the
        // preference unset it is true and the preference is stored, so every later call returns
        // false.
        if (showGuide) {
            PreferenceUtil.putValue(FeedConfig.getApplication(), "key_community_short_video_double_guid", Boolean.valueOf(true));
        }

        MethodBeat.o(4045);
        return showGuide;
    }

    /**
     * onPrepareStart
     * @param uri
     */
    public void onPrepareStart(Uri uri) {
        MethodBeat.i(4046);
        Logger.debug("RealMediaPlayerListener", "startPrepare");
        FeedConfig.sendFeedStatusNoActivity(VIDEO_FEED_STATUS.PLAYER_START_PREPARE, JSONUtils.toJSON(videoItem), completed, loading);
        // Shows the background image again while the new source prepares, until onFirstFrame hides
        // it.
        View imvBg = holder.getViewByPosition(position, R.id.imv_bg);
        if (imvBg != null) {
            imvBg.setVisibility(View.VISIBLE);
        }
        MethodBeat.o(4046);
    }

    /**
     * 播放进度监听
     * @param currPosition 当前播放位置，单位毫秒
     * @param duration 视频时长，单位毫秒
     */
    public void onPlayProgress(long currPosition, long duration) {
        MethodBeat.i(4047);
        // Progress means playback is running, so the loading and failed flags set by onLoadStart
        // or onError are cleared before the status message is sent.
        loading = false;
        videoItem.failed = false;
        Logger.debug("RealMediaPlayerListener", "updatePlayDuration");
        FeedConfig.sendFeedStatusNoActivity(VIDEO_FEED_STATUS.PLAYER_UPDATE_PLAY_DURATION, JSONUtils.toJSON(videoItem), completed, loading);
        // Integer division truncates, so 12500 ms becomes 12 s. The value is stored statically for
        // onPause and onCompletion.
        positionSec = currPosition / 1000;
        durationSec = duration / 1000;
        EventReporter.reportPlaybackEvent("1102", videoItem, positionSec, 0, 0);

        // Update player progress.
        EventReporter.reportPlaybackEvent("1103", videoItem, positionSec, durationSec, 0);

        MethodBeat.o(4047);
    }

    /**
     * resume
     */
    public void onResume() {
        MethodBeat.i(4048);
        FeedConfig.sendFeedStatusNoActivity(VIDEO_FEED_STATUS.PLAYER_RESUME_START, JSONUtils.toJSON(videoItem), completed, loading);
        EventReporter.reportPlaybackEvent("1303", videoItem, 0, 0, 0);
        MethodBeat.o(4048);
    }

    /**
     * onCompletion
     */
    public void onCompletion() {
        MethodBeat.i(4049);
        // Playback complete
        Logger.debug("RealMediaPlayerListener", "onCompletion");
        // The status is sent before completed is set, so this message still carries the previous
        // value and later ones carry true.
        FeedConfig.sendFeedStatusNoActivity(VIDEO_FEED_STATUS.PLAYER_COMPLETION, JSONUtils.toJSON(videoItem), completed, loading);
        completed = true;
        videoItem.preloaded = true;
        // Update progress
        EventReporter.reportPlaybackEvent("1102", videoItem, positionSec, 0, 0);
        EventReporter.reportPlaybackEvent("1103", videoItem, positionSec, durationSec, 0);
        // Event 1201 gets durationSec here, while onPause passes positionSec in the same argument
        // slot.
        EventReporter.reportPlaybackEvent("1201", videoItem, durationSec, 0, 0);
        EventReporter.reportPlaybackEvent("1301", videoItem, 0, 0, 0);
        MethodBeat.o(4049);
    }

    /**
     * pause
     * 这里只上报相关事件
     */
    public void onPause() {
        MethodBeat.i(4050);
        FeedConfig.sendFeedStatusNoActivity(VIDEO_FEED_STATUS.PLAYER_MEDIA_PAUSE, JSONUtils.toJSON(videoItem), completed, loading);
        // Update progress
        EventReporter.reportPlaybackEvent("1102", videoItem, positionSec, 0, 0);
        EventReporter.reportPlaybackEvent("1103", videoItem, positionSec, durationSec, 0);
        EventReporter.reportPlaybackEvent("1201", videoItem, positionSec, 0, 0);
        EventReporter.reportPlaybackEvent("1302", videoItem, 0, 0, 0);
        MethodBeat.o(4050);
    }

    /**
     * onLoadStart
     * @param progress
     */
    public void onLoadStart(int progress) {
        MethodBeat.i(4051);
        // Sent before loading is set, so this message carries the old loading flag. onLoadEnd and
        // onError change the flags first, so their messages carry the new values.
        FeedConfig.sendFeedStatusNoActivity(VIDEO_FEED_STATUS.PLAYER_LOAD_START, JSONUtils.toJSON(videoItem), completed, loading);
        loading = true;
        videoItem.failed = true;
        Logger.debug("RealMediaPlayerListener", "onLoadStart");
        MethodBeat.o(4051);
    }

    /**
     * onLoadEnd
     * @param progress
     */
    public void onLoadEnd(int progress) {
        MethodBeat.i(4052);
        loading = false;
        videoItem.failed = false;
        FeedConfig.sendFeedStatusNoActivity(VIDEO_FEED_STATUS.PLAYER_LOAD_END, JSONUtils.toJSON(videoItem), completed, loading);
        Logger.debug("RealMediaPlayerListener", "onLoadEnd");
        MethodBeat.o(4052);
    }

    /**
     * onDestroy
     * @param isReleased
     */
    public void onDestroy(boolean isReleased) {
        MethodBeat.i(4053);
        Logger.debug("RealMediaPlayerListener", "onPerformDestroy");
        FeedConfig.sendFeedStatusNoActivity(VIDEO_FEED_STATUS.PLAYER_PERFORM_DESTROY, JSONUtils.toJSON(videoItem), completed, loading);
        // Show the thumbnail again and hide the pause icon.
        View imvBg = holder.getViewByPosition(position, R.id.imv_bg);
        if (imvBg != null) {
            imvBg.setVisibility(View.VISIBLE);
        }
        View imvPause = holder.getViewByPosition(position, R.id.imv_pause);
        if (imvPause != null) {
            imvPause.setVisibility(View.GONE);
        }
        MethodBeat.o(4053);
    }

    /**
     * onError
     * @param position
     * @param message
     */
    public void onError(int position, String message) {
        MethodBeat.i(4054);
        // An error sets loading and failed to true; only onPlayProgress or onLoadEnd clear them
        // again.
        loading = true;
        videoItem.failed = true;
        FeedConfig.sendFeedStatusNoActivity(VIDEO_FEED_STATUS.PLAYER_ERROR, JSONUtils.toJSON(videoItem), completed, loading);
        Logger.debug("RealMediaPlayerListener", "onError");
        MethodBeat.o(4054);
    }
}
