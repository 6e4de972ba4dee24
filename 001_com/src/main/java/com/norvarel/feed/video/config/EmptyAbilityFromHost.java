/*
 * Supplies a do-nothing IAbilityFromHost: each getter returns a fixed value and each void callback
 * has an empty body, so nothing is read from or sent to a host. Every getter except
 * getAccountToken returns the same value FeedConfig uses when no ability is set; getAccountToken
 * returns "" where FeedConfig falls back to "0". Installing it through FeedConfig.init therefore
 * gives almost the same answers as having no ability, but without the "ability is null" error log.
 * Because init keeps the first ability it receives, installing this one also prevents any later
 * ability from being set.
 */
package com.norvarel.feed.video.config;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.elvenor.advlib.core.ICliFactory;
import com.norvarel.feed.video.R;

public class EmptyAbilityFromHost implements IAbilityFromHost {
    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public boolean isOfflineMode() {
        return false;
    }

    @Override
    public String getUserId() {
        return "";
    }

    @Override
    public String getDeviceId() {
        return "";
    }

    @Override
    public int getAppVersionCode() {
        return 0;
    }

    @Override
    public Application getApplication() {
        // Returns null, so callers of FeedConfig.getApplication get null with this ability just as
        // they do with none.
        return null;
    }

    @Override
    public String getChannel() {
        return "";
    }

    @Override
    public String getAppVersionName() {
        // The version name is "0" rather than empty, which matches FeedConfig's fallback.
        return "0";
    }

    @Override
    public boolean isTestEnvironment() {
        return false;
    }

    @Override
    public String getSessionId() {
        return "";
    }

    @Override
    public String getAccountToken() {
        return "";
    }

    @Override
    public int getScreenWidth() {
        return 0;
    }

    @Override
    public int getScreenHeight() {
        return 0;
    }

    @Override
    public int getStatusBarHeight() {
        return 0;
    }

    @Override
    public int getNavBarHeight() {
        return 0;
    }

    @Override
    public int getLoadingRes() {
        return 0;
    }

    @Override
    public int getEmptyRes() {
        return 0;
    }

    @Override
    public int getErrorRes() {
        return 0;
    }

    @Override
    public int getRetryRes() {
        return 0;
    }

    /**
     * The body is empty, so a feed status sent to this ability goes only to FeedConfig's internal
     * timer, because isTimerEnabled here returns true.
     */
    @Override
    public void sendFeedStatus(VIDEO_FEED_STATUS videoFeedStatus, String tabId, Activity activity, boolean isVisible, boolean isMe) {

    }

    @Override
    public boolean isVideoAllowed() {
        return true;
    }

    @Override
    public int getPlayerType() {
        return 1;
    }

    @Override
    public int getShareDialogStyle() {
        return R.style.feed_ShareDialogStyle;
    }

    @Override
    public Activity getCurrentActivity() {
        return null;
    }

    @Override
    public void reload() {
    }

    /**
     * Returning true makes FeedConfig.sendFeedStatus drive VideoTimerService for every status it
     * receives.
     */
    @Override
    public boolean isTimerEnabled() {
        return true;
    }

    @Override
    public void clearCache() {

    }

    @Override
    public String getTabTitle() {
        return "";
    }

    @Override
    public int getTopMargin() {
        return 0;
    }

    @Override
    public int getBottomMargin() {
        return 0;
    }

    @Override
    public int getLeftMargin() {
        return 0;
    }

    @Override
    public int getRightMargin() {
        return 0;
    }

    @Override
    public int getLikeIconRes() {
        return R.drawable.feed_like;
    }

    @Override
    public int getLikeIconSize() {
        // WRAP_CONTENT is a layout-parameter constant, not a pixel size, so the icon is sized to
        // its content.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getCommentIconRes() {
        return R.drawable.feed_comment;
    }

    @Override
    public int getCommentIconSize() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public ICliFactory getCliFactory() {
        return null;
    }

    @Override
    public String getPromoUrl() {
        return "";
    }

    @Override
    public boolean isAdEnabled() {
        return false;
    }

    @Override
    public String getShareUrl() {
        return "";
    }

    @Override
    public int[] getTabIds() {
        // Returns null rather than an empty array, so callers of FeedConfig.getTabIds must check
        // for null before reading a length.
        return null;
    }

    @Override
    public boolean isAutoPlay() {
        return false;
    }

    @Override
    public int getMaxCacheSize() {
        return 0;
    }

    @Override
    public void reportActivityModel(Activity activity, String model) {

    }

    @Override
    public String getReportTag() {
        return null;
    }

    @Override
    public String getReportKey() {
        return null;
    }

    @Override
    public void setPageIndex(int index) {

    }

    @Override
    public @Nullable SparseTabConfig getPageConfigs() {
        // FeedConfig.refreshPageConfigs ignores null, and init never replaces a stored ability. So
        // while this ability is installed, FeedConfig.getPageConfigIds returns null for every
        // index.
        return null;
    }

    @Override
    public long getTimeOffset() {
        return 0;
    }

}
