package com.norvarel.feed.video.config;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.Nullable;

import com.elvenor.advlib.core.ICliFactory;

/**
 * What the feed module asks of its host app (FeedConfig forwards to it).
 */
public interface IAbilityFromHost {

    /**
     * Statuses given to sendFeedStatus: fragment lifecycle, player events, feed load errors and
     * moving to a CPC or video item.
     */
    enum VIDEO_FEED_STATUS {
        FRAGMENT_RESUME, FRAGMENT_PAUSE, FRAGMENT_DESTROY,
        PLAYER_FIRST_FRAME_START, PLAYER_START_PREPARE, PLAYER_UPDATE_PLAY_DURATION, PLAYER_RESUME_START,
        PLAYER_COMPLETION, PLAYER_MEDIA_PAUSE, PLAYER_LOAD_START, PLAYER_LOAD_END, PLAYER_PERFORM_DESTROY,
        PLAYER_ERROR, PLAYER_BEFORE_INIT_PLAYER, GET_VIDEO_LIST_ERROR, GOTO_CPC_ITEM, GOTO_VIDEO_ITEM
    }

    boolean isDebugMode();

    boolean isOfflineMode();

    String getUserId();

    String getDeviceId();

    int getAppVersionCode();

    Application getApplication();

    String getChannel();

    String getAppVersionName();

    boolean isTestEnvironment();

    String getSessionId();

    String getAccountToken();

    int getScreenWidth();

    int getScreenHeight();

    int getStatusBarHeight();

    int getNavBarHeight();

    int getLoadingRes();

    int getEmptyRes();

    int getErrorRes();

    int getRetryRes();

    /**
     * Called with the status, the tab it concerns and the current activity.
     */
    void sendFeedStatus(VIDEO_FEED_STATUS videoFeedStatus, String tabId, Activity activity, boolean isVisible, boolean isMe);

    boolean isVideoAllowed();

    int getPlayerType();

    int getShareDialogStyle();

    Activity getCurrentActivity();

    void reload();

    boolean isTimerEnabled();

    void clearCache();

    String getTabTitle();

    int getTopMargin();

    int getBottomMargin();

    int getLeftMargin();

    int getRightMargin();

    int getLikeIconRes();

    int getLikeIconSize();

    int getCommentIconRes();

    int getCommentIconSize();

    /**
     * The host supplies the ICliFactory, which the feed does not build itself.
     */
    ICliFactory getCliFactory();

    String getPromoUrl();

    boolean isAdEnabled();

    String getShareUrl();

    int[] getTabIds();

    boolean isAutoPlay();

    int getMaxCacheSize();

    void reportActivityModel(Activity activity, String model);

    String getReportTag();

    String getReportKey();

    void setPageIndex(int index);

    /**
     * May return null, so check it before reading any page settings.
     */
    @Nullable SparseTabConfig getPageConfigs();

    long getTimeOffset();
}
