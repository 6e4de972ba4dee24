/*
 * Holds one host-supplied IAbilityFromHost in static state and exposes it through static methods.
 * Each method forwards its call to that ability, or returns a fixed fallback when init has not
 * stored one yet. Until init stores an ability, each forwarding method logs an error through
 * hasAbility and answers with its fallback. Feed status events follow a second path: when the
 * timer is enabled, sendFeedStatus first maps each event onto VideoTimerService start, pause, stop
 * or resume, then forwards it to the host. Page configuration is pulled from the host on every
 * getPageConfigIds call and cached in a static field. Each method brackets its body with
 * MethodBeat.i and MethodBeat.o using one shared number, and calls o on every return path.
 */
package com.norvarel.feed.video.config;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.elvenor.advlib.core.ICliFactory;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.feature.FeedStateManager;
import com.norvarel.feed.video.timer.service.VideoTimerService;
import com.norvarel.feed.video.utils.LogUtil;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/*
 * Static access to the host's abilities; each getter falls back to a default
 * value when no ability has been set.
 */
public class FeedConfig {
    /**
     * Only init writes this field, and only while it is still null. The first non-null argument is
     * kept and later init calls cannot replace it. A null argument leaves the field null, so a
     * later init can still set it.
     */
    private static IAbilityFromHost ability;
    /**
     * Holds the last non-null SparseTabConfig returned by the host. It is written only in
     * refreshPageConfigs and read only in getPageConfigIds.
     */
    private static SparseTabConfig pageConfig;
    /**
     * Monitor for the second null check in init, so that two threads calling init at the same
     * moment store a single ability.
     */
    private static Object lock;

    static {
        // Creates the monitor when the class loads, before any static method can reach init.
        MethodBeat.i(4213);
        lock = new Object();
        MethodBeat.o(4213);
    }

    /**
     * The outer check skips locking once an ability is stored. The check inside the lock stops a
     * second thread from overwriting a value the first thread has just set.
     * FeedStateManager.refresh still runs on every call, even when the argument was ignored
     * because an ability already existed.
     */
    public static void init(IAbilityFromHost abilityFromHost) {
        MethodBeat.i(4159);
        if (ability == null) {
            synchronized (lock) {
                if (ability == null) {
                    ability = abilityFromHost;
                }
            }
        }
        FeedStateManager.getInstance().refresh();
        MethodBeat.o(4159);
    }

    /**
     * Logs an error on every call while no ability is set, so each forwarding method used before
     * init writes one error line.
     */
    private static boolean hasAbility() {
        MethodBeat.i(4160);
        if (ability == null) {
            Logger.error("FeedConfig", "ability is null");
            MethodBeat.o(4160);
            return false;
        }
        MethodBeat.o(4160);
        return true;
    }

    public static boolean isDebugMode() {
        MethodBeat.i(4161);
        if (!hasAbility()) {
            MethodBeat.o(4161);
            return false;
        }
        boolean isDebugMode = ability.isDebugMode();
        MethodBeat.o(4161);
        return isDebugMode;
    }

    public static boolean isOfflineMode() {
        MethodBeat.i(4162);
        if (!hasAbility()) {
            MethodBeat.o(4162);
            return false;
        }
        boolean isOfflineMode = ability.isOfflineMode();
        MethodBeat.o(4162);
        return isOfflineMode;
    }

    public static String getUserId() {
        MethodBeat.i(4163);
        if (!hasAbility()) {
            MethodBeat.o(4163);
            return "";
        }
        String userId = ability.getUserId();
        MethodBeat.o(4163);
        return userId;
    }

    public static String getDeviceId() {
        MethodBeat.i(4164);
        if (!hasAbility()) {
            MethodBeat.o(4164);
            return "";
        }
        String deviceId = ability.getDeviceId();
        MethodBeat.o(4164);
        return deviceId;
    }

    public static int getAppVersionCode() {
        MethodBeat.i(4165);
        if (!hasAbility()) {
            MethodBeat.o(4165);
            return 0;
        }
        int appVersionCode = ability.getAppVersionCode();
        MethodBeat.o(4165);
        return appVersionCode;
    }

    public static Application getApplication() {
        MethodBeat.i(4166);
        if (!hasAbility()) {
            MethodBeat.o(4166);
            return null;
        }
        Application application = ability.getApplication();
        MethodBeat.o(4166);
        return application;
    }

    public static String getChannel() {
        MethodBeat.i(4167);
        if (!hasAbility()) {
            MethodBeat.o(4167);
            return "";
        }
        String channel = ability.getChannel();
        MethodBeat.o(4167);
        return channel;
    }

    public static String getAppVersionName() {
        MethodBeat.i(4168);
        if (!hasAbility()) {
            MethodBeat.o(4168);
            return "0";
        }
        String appVersionName = ability.getAppVersionName();
        MethodBeat.o(4168);
        return appVersionName;
    }

    public static boolean isTestEnvironment() {
        MethodBeat.i(4169);
        if (!hasAbility()) {
            MethodBeat.o(4169);
            return false;
        }
        boolean testEnvironment = ability.isTestEnvironment();
        MethodBeat.o(4169);
        return testEnvironment;
    }

    /**
     * Without an ability this falls back to "0", not to the empty string that the other id getters
     * and EmptyAbilityFromHost return.
     */
    public static String getAccountToken() {
        MethodBeat.i(4170);
        if (!hasAbility()) {
            MethodBeat.o(4170);
            return "0";
        }
        String accountToken = ability.getAccountToken();
        MethodBeat.o(4170);
        return accountToken;
    }

    public static String getSessionId() {
        MethodBeat.i(4171);
        if (!hasAbility()) {
            MethodBeat.o(4171);
            return "";
        }
        String sessionId = ability.getSessionId();
        MethodBeat.o(4171);
        return sessionId;
    }

    public static int getScreenWidth() {
        MethodBeat.i(4172);
        if (!hasAbility()) {
            MethodBeat.o(4172);
            return 0;
        }
        int screenWidth = ability.getScreenWidth();
        MethodBeat.o(4172);
        return screenWidth;
    }

    public static int getScreenHeight() {
        MethodBeat.i(4173);
        if (!hasAbility()) {
            MethodBeat.o(4173);
            return 0;
        }
        int screenHeight = ability.getScreenHeight();
        MethodBeat.o(4173);
        return screenHeight;
    }

    public static int getStatusBarHeight() {
        MethodBeat.i(4174);
        if (!hasAbility()) {
            MethodBeat.o(4174);
            return 0;
        }
        int statusBarHeight = ability.getStatusBarHeight();
        MethodBeat.o(4174);
        return statusBarHeight;
    }

    public static int getNavBarHeight() {
        MethodBeat.i(4175);
        if (!hasAbility()) {
            MethodBeat.o(4175);
            return 0;
        }
        int navBarHeight = ability.getNavBarHeight();
        MethodBeat.o(4175);
        return navBarHeight;
    }

    /**
     * Returns null when there is no ability, so callers must check before indexing.
     */
    public static int[] getTabIds() {
        MethodBeat.i(4176);
        if (!hasAbility()) {
            MethodBeat.o(4176);
            return null;
        }
        int[] tabIds = ability.getTabIds();
        MethodBeat.o(4176);
        return tabIds;
    }

    public static int getTopMargin() {
        MethodBeat.i(4177);
        if (!hasAbility()) {
            MethodBeat.o(4177);
            return 0;
        }
        int topMargin = ability.getTopMargin();
        MethodBeat.o(4177);
        return topMargin;
    }

    public static int getBottomMargin() {
        MethodBeat.i(4178);
        if (!hasAbility()) {
            MethodBeat.o(4178);
            return 0;
        }
        int bottomMargin = ability.getBottomMargin();
        MethodBeat.o(4178);
        return bottomMargin;
    }

    public static int getLeftMargin() {
        MethodBeat.i(4179);
        if (!hasAbility()) {
            MethodBeat.o(4179);
            return 0;
        }
        int leftMargin = ability.getLeftMargin();
        MethodBeat.o(4179);
        return leftMargin;
    }

    public static int getRightMargin() {
        MethodBeat.i(4180);
        if (!hasAbility()) {
            MethodBeat.o(4180);
            return 0;
        }
        int rightMargin = ability.getRightMargin();
        MethodBeat.o(4180);
        return rightMargin;
    }

    public static int getLoadingRes() {
        MethodBeat.i(4181);
        if (!hasAbility()) {
            MethodBeat.o(4181);
            return 0;
        }
        int loadingRes = ability.getLoadingRes();
        MethodBeat.o(4181);
        return loadingRes;
    }

    public static int getEmptyRes() {
        MethodBeat.i(4182);
        if (!hasAbility()) {
            MethodBeat.o(4182);
            return 0;
        }
        int emptyRes = ability.getEmptyRes();
        MethodBeat.o(4182);
        return emptyRes;
    }

    public static int getErrorRes() {
        MethodBeat.i(4183);
        if (!hasAbility()) {
            MethodBeat.o(4183);
            return 0;
        }
        int errorRes = ability.getErrorRes();
        MethodBeat.o(4183);
        return errorRes;
    }

    public static int getRetryRes() {
        MethodBeat.i(4184);
        if (!hasAbility()) {
            MethodBeat.o(4184);
            return 0;
        }
        int retryRes = ability.getRetryRes();
        MethodBeat.o(4184);
        return retryRes;
    }

    public static ICliFactory getCliFactory() {
        MethodBeat.i(4185);
        if (!hasAbility()) {
            MethodBeat.o(4185);
            return null;
        }
        ICliFactory cliFactory = ability.getCliFactory();
        MethodBeat.o(4185);
        return cliFactory;
    }

    public static String getPromoUrl() {
        MethodBeat.i(4186);
        if (!hasAbility()) {
            MethodBeat.o(4186);
            return "";
        }
        String promoUrl = ability.getPromoUrl();
        MethodBeat.o(4186);
        return promoUrl;
    }

    /**
     * Passes a null Activity, so for FRAGMENT_RESUME the timer's startTimer receives null.
     */
    public static void sendFeedStatusNoActivity(IAbilityFromHost.VIDEO_FEED_STATUS videoFeedStatus,
            String topFragmentTag, boolean completed, boolean loading) {
        MethodBeat.i(4187);
        sendFeedStatus(videoFeedStatus, topFragmentTag, null, completed, loading);
        MethodBeat.o(4187);
    }

    /**
     * 接收各Fragment生命周期
     *
     * @param topFragmentTag Fragment最近的一个tag标识
     * @param loading        播放是否卡顿或出错
     */
    public static void sendFeedStatus(IAbilityFromHost.VIDEO_FEED_STATUS videoFeedStatus,
            String topFragmentTag, Activity currentActivity, boolean completed, boolean loading) {
        // The internal timer handles the status before the host sees it. Because isTimerEnabled
        // falls back to true, statuses still drive VideoTimerService before init, while the host
        // call is skipped. For example, FRAGMENT_PAUSE with a host whose isTimerEnabled returns
        // false reaches only the host; with no host it only pauses the timer. The completed and
        // loading flags reach the host in the same argument positions.
        MethodBeat.i(4188);
        Logger.debug("FeedConfig", "sendShortStatus=" + videoFeedStatus);
        if (isTimerEnabled()) {
            handleFeedStatusTimer(videoFeedStatus, topFragmentTag, currentActivity, 0, completed, loading);
            Logger.debug("FeedConfig", "use InternalTimer");
        }
        if (hasAbility()) {
            ability.sendFeedStatus(videoFeedStatus, topFragmentTag, currentActivity, completed, loading);
        }
        MethodBeat.o(4188);
    }

    /**
     * Defaults to true, so playback is allowed when no host has answered.
     */
    public static boolean isVideoAllowed() {
        MethodBeat.i(4189);
        if (!hasAbility()) {
            MethodBeat.o(4189);
            return true;
        }
        boolean videoAllowed = ability.isVideoAllowed();
        MethodBeat.o(4189);
        return videoAllowed;
    }

    public static int getPlayerType() {
        MethodBeat.i(4190);
        if (!hasAbility()) {
            MethodBeat.o(4190);
            return 1;
        }
        int playerType = ability.getPlayerType();
        MethodBeat.o(4190);
        return playerType;
    }

    /**
     * Without an ability this falls back to the library's own dialog style, the same style
     * EmptyAbilityFromHost returns.
     */
    public static int getShareDialogStyle() {
        MethodBeat.i(4191);
        if (!hasAbility()) {
            MethodBeat.o(4191);
            return R.style.feed_ShareDialogStyle;
        }
        int shareDialogStyle = ability.getShareDialogStyle();
        MethodBeat.o(4191);
        return shareDialogStyle;
    }

    public static boolean isAutoPlay() {
        MethodBeat.i(4192);
        if (!hasAbility()) {
            MethodBeat.o(4192);
            return false;
        }
        boolean autoPlay = ability.isAutoPlay();
        MethodBeat.o(4192);
        return autoPlay;
    }

    public static Activity getCurrentActivity() {
        MethodBeat.i(4193);
        if (!hasAbility()) {
            MethodBeat.o(4193);
            return null;
        }
        Activity currentActivity = ability.getCurrentActivity();
        MethodBeat.o(4193);
        return currentActivity;
    }

    public static void reload() {
        MethodBeat.i(4194);
        if (!hasAbility()) {
            MethodBeat.o(4194);
            return;
        }
        ability.reload();
        MethodBeat.o(4194);
    }

    /**
     * Defaults to true, so sendFeedStatus drives the internal timer until a host returns false.
     */
    public static boolean isTimerEnabled() {
        MethodBeat.i(4195);
        if (!hasAbility()) {
            MethodBeat.o(4195);
            return true;
        }
        boolean timerEnabled = ability.isTimerEnabled();
        MethodBeat.o(4195);
        return timerEnabled;
    }

    public static void clearCache() {
        MethodBeat.i(4196);
        if (!hasAbility()) {
            MethodBeat.o(4196);
            return;
        }
        ability.clearCache();
        MethodBeat.o(4196);
    }

    public static String getTabTitle() {
        MethodBeat.i(4197);
        if (!hasAbility()) {
            MethodBeat.o(4197);
            return "";
        }
        String tabTitle = ability.getTabTitle();
        MethodBeat.o(4197);
        return tabTitle;
    }

    /**
     * The icon getters fall back to the library's own drawables and to WRAP_CONTENT, not to 0 like
     * the other resource getters.
     */
    public static int getLikeIconRes() {
        MethodBeat.i(4198);
        if (!hasAbility()) {
            MethodBeat.o(4198);
            return R.drawable.feed_like;
        }
        int likeIconRes = ability.getLikeIconRes();
        MethodBeat.o(4198);
        return likeIconRes;
    }

    public static int getLikeIconSize() {
        MethodBeat.i(4199);
        if (!hasAbility()) {
            MethodBeat.o(4199);
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        int likeIconSize = ability.getLikeIconSize();
        MethodBeat.o(4199);
        return likeIconSize;
    }

    public static int getCommentIconRes() {
        MethodBeat.i(4200);
        if (!hasAbility()) {
            MethodBeat.o(4200);
            return R.drawable.feed_comment;
        }
        int commentIconRes = ability.getCommentIconRes();
        MethodBeat.o(4200);
        return commentIconRes;
    }

    public static int getCommentIconSize() {
        MethodBeat.i(4201);
        if (!hasAbility()) {
            MethodBeat.o(4201);
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        int commentIconSize = ability.getCommentIconSize();
        MethodBeat.o(4201);
        return commentIconSize;
    }

    public static boolean isAdEnabled() {
        MethodBeat.i(4202);
        if (!hasAbility()) {
            MethodBeat.o(4202);
            return false;
        }
        boolean adEnabled = ability.isAdEnabled();
        MethodBeat.o(4202);
        return adEnabled;
    }

    public static String getShareUrl() {
        MethodBeat.i(4203);
        if (!hasAbility()) {
            MethodBeat.o(4203);
            return "";
        }
        String shareUrl = ability.getShareUrl();
        MethodBeat.o(4203);
        return shareUrl;
    }

    public static int getMaxCacheSize() {
        MethodBeat.i(4204);
        if (!hasAbility()) {
            MethodBeat.o(4204);
            return 0;
        }
        int maxCacheSize = ability.getMaxCacheSize();
        MethodBeat.o(4204);
        return maxCacheSize;
    }

    /**
     * activity 页面宿主上报
     */
    public static void reportActivityModel(Activity activity, String report) {
        // Returns before touching activity when no ability is set, so a null activity is tolerated
        // only in that case. Once an ability exists, activity.getClass() needs a non-null
        // activity. The log line is written before the host call.
        MethodBeat.i(4205);
        if (!hasAbility()) {
            MethodBeat.o(4205);
            return;
        }
        LogUtil.log("activity:" + activity.getClass().getName() + ";model:" + report, null);
        ability.reportActivityModel(activity, report);
        MethodBeat.o(4205);
    }

    /**
     * 上报组件名称
     */
    public static String getReportTag() {
        MethodBeat.i(4206);
        if (!hasAbility()) {
            MethodBeat.o(4206);
            return null;
        }
        String reportTag = ability.getReportTag();
        MethodBeat.o(4206);
        return reportTag;
    }

    /**
     * 上报组件key
     */
    public static String getReportKey() {
        MethodBeat.i(4207);
        if (!hasAbility()) {
            MethodBeat.o(4207);
            return null;
        }
        String reportKey = ability.getReportKey();
        MethodBeat.o(4207);
        return reportKey;
    }

    public static long getTimeOffset() {
        MethodBeat.i(4208);
        if (!hasAbility()) {
            MethodBeat.o(4208);
            return 0;
        }
        long timeOffset = ability.getTimeOffset();
        MethodBeat.o(4208);
        return timeOffset;
    }

    private static void handleFeedStatusTimer(IAbilityFromHost.VIDEO_FEED_STATUS videoFeedStatus,
            String topFragmentTag, Activity currentActivity, int pos, boolean completed,
            boolean loading) {
        MethodBeat.i(4209);
        // Switching on a null enum throws NullPointerException, so callers with the timer enabled
        // must pass a status. Each branch looks up the service through ServiceLocator on every
        // call.
        switch (videoFeedStatus) {
            case FRAGMENT_RESUME:
                // Starts the timer with the given activity, which is null when the status came
                // through sendFeedStatusNoActivity, and then updates it.
                ServiceLocator.getService(VideoTimerService.class).startTimer(currentActivity);
                ServiceLocator.getService(VideoTimerService.class).updateTimer("1");
                break;
            case FRAGMENT_PAUSE:
                ServiceLocator.getService(VideoTimerService.class).pauseTimer();
                break;
            case PLAYER_COMPLETION:
            case PLAYER_MEDIA_PAUSE:
            case PLAYER_ERROR:
            case PLAYER_LOAD_START:
            case PLAYER_PERFORM_DESTROY:
                // Completion, media pause, error, a new load start and destroy all stop the timer.
                // This differs from FRAGMENT_PAUSE, which pauses it.
                ServiceLocator.getService(VideoTimerService.class).stopTimer();
                break;
            case PLAYER_FIRST_FRAME_START:
            case PLAYER_RESUME_START:
            case PLAYER_LOAD_END:
                // Resumes only when both completed and loading are false; with either flag true the
                // timer stays as it was.
                if (!completed && !loading) {
                    ServiceLocator.getService(VideoTimerService.class).resumeTimer();
                }
                break;
            default:
                // Any other status leaves the timer untouched and only logs an error.
                Logger.error("unknow" + videoFeedStatus);
        }
        MethodBeat.o(4209);
    }

    /**
     * 设置当前页码
     */
    public static void setPageIndex(int index) {
        // Only forwards the index to the host; nothing is stored here, and without an ability the
        // index is dropped.
        MethodBeat.i(4210);
        if (!hasAbility()) {
            MethodBeat.o(4210);
            return;
        }
        ability.setPageIndex(index);
        MethodBeat.o(4210);
    }

    @Nullable
    public static int[] getPageConfigIds(int index) {
        // Re-reads the host's config before every lookup, then reads the SparseArray entry for
        // index. It returns null when no config has ever been received, when the config's tab map
        // is null, or when index has no entry. For example, with entries at keys 0 and 1, index 2
        // finds no IdListConfig and returns null, while index 1 returns that entry's ids, which
        // may themselves be null.
        MethodBeat.i(4211);
        refreshPageConfigs();
        SparseArray<IdListConfig> tabConfigs = null;
        if (pageConfig != null) {
            tabConfigs = pageConfig.getTabConfigs();
        }
        if (tabConfigs != null) {
            IdListConfig idListConfig = tabConfigs.get(index);
            if (idListConfig != null) {
                int[] ids = idListConfig.getIds();
                MethodBeat.o(4211);
                return ids;
            }
        }
        MethodBeat.o(4211);
        return null;
    }

    /**
     * A null from the host leaves the previously cached config in place. Once a config has been
     * received, getPageConfigIds keeps answering from it even if the host later returns null.
     */
    private static void refreshPageConfigs() {
        MethodBeat.i(4212);
        if (!hasAbility()) {
            MethodBeat.o(4212);
            return;
        }
        SparseTabConfig pageConfigs = ability.getPageConfigs();
        if (pageConfigs != null) {
            pageConfig = pageConfigs;
        }
        MethodBeat.o(4212);
    }
}
