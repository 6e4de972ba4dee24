/*
 * Answers the video feed library's host queries on top of EmptyAbilityFromHost: app version, user
 * id and session token from UserSession, the current activity, margins in pixels, the ad factory,
 * and a server base URL picked by build flavor. It also builds the tab configuration, a single
 * entry at key 101002 holding an IdListConfig. When a page is selected, it sets the bottom tab
 * host's "video" tab state. Nothing is cached, and every getter reads its source again on each
 * call, so the values follow login and logout.
 */
package com.fenlano.bumblebee.common.videofeed;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.elvenor.advlib.core.ICliFactory;
import com.norvarel.feed.video.config.EmptyAbilityFromHost;
import com.norvarel.feed.video.config.IdListConfig;
import com.norvarel.feed.video.config.PagerTabConfig;
import com.norvarel.feed.video.config.SparseTabConfig;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.quaveza.gcenter.support.ad.GCAdManager;
import com.fenlano.bumblebee.common.app.AppInfo;
import com.fenlano.bumblebee.common.bottomtab.BottomTabHost;
import com.fenlano.bumblebee.common.config.EnvConfig;
import com.fenlano.bumblebee.common.util.AccountHelper;

public class VideoFeedConfig extends EmptyAbilityFromHost {

    @Override
    public boolean isDebugMode() {
        MethodBeat.i(3338);
        boolean debug = com.norvarel.framework.core.common.App.isDebug();
        MethodBeat.o(3338);
        return debug;
    }

    @Override
    public boolean isOfflineMode() {
        MethodBeat.i(3339);
        boolean loggedIn = UserSession.isLoggedIn();
        MethodBeat.o(3339);
        return loggedIn;
    }

    @Override
    public String getPromoUrl() {
        return "YOUR_APP_ID";
    }

    @Override
    public String getAppVersionName() {
        MethodBeat.i(3340);
        String versionName = AppInfo.getVersionName();
        MethodBeat.o(3340);
        return versionName;
    }

    @Override
    public int getAppVersionCode() {
        MethodBeat.i(3341);
        // Same fallback as HostConfig.getVersionCode: a non-numeric or null version string leaves
        // 10000.
        int code = 10000;
        try {
            code = Integer.parseInt(AppInfo.getVersionCode());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        MethodBeat.o(3341);
        return code;
    }

    @Override
    public Application getApplication() {
        MethodBeat.i(3342);
        BaseApplication instance = BaseApplication.getInstance();
        MethodBeat.o(3342);
        return instance;
    }

    @Override
    public String getChannel() {
        MethodBeat.i(3343);
        // The flavor picks the base URL: "dev" and "pre" each get their own server, and any other
        // flavor, null included, keeps the default.
        String flavor = AppInfo.getFlavor();
        String url = "https://api.example";
        if (TextUtils.equals("dev", flavor)) {
            url = "http://203.0.113.50:8090";
        } else if (TextUtils.equals("pre", flavor)) {
            url = "https://pre-api.example";
        }
        MethodBeat.o(3343);
        // The system property "bumblebee.host" points the feed at another server.
        return System.getProperty("bumblebee.host", url);
    }

    @Override
    public String getUserId() {
        MethodBeat.i(3344);
        // Logged-out users are reported as "0" here, unlike HostConfig, which gives an empty
        // string.
        String uid = UserSession.isLoggedIn() ? UserSession.getUid() : "0";
        MethodBeat.o(3344);
        return uid;
    }

    public boolean isLiteMode() {
        return false;
    }

    @Override
    public String getSessionId() {
        MethodBeat.i(3345);
        // The token is an empty string while logged out, so the feed never gets a stale token
        // after logout.
        String token = UserSession.isLoggedIn() ? UserSession.getToken() : "";
        MethodBeat.o(3345);
        return token;
    }

    @Override
    public String getAccountToken() {
        return "39";
    }

    @Override
    public Activity getCurrentActivity() {
        MethodBeat.i(3346);
        // VideoFeedHandler.hideStatusBar null-checks this result before styling the activity.
        Activity taskTop = BaseApplication.getInstance().getTaskTop();
        MethodBeat.o(3346);
        return taskTop;
    }

    public boolean isFullScreen() {
        return false;
    }

    /** The ad SDK's factory that the host set up at start, for the feed's ad popups. */
    @Override
    public ICliFactory getCliFactory() {
        return GCAdManager.getInstance().getFactory();
    }


    @Override
    public long getTimeOffset() {
        MethodBeat.i(3347);
        // The offset depends only on EnvConfig.isDebugEnv, not on the flavor that getChannel uses.
        long offset = EnvConfig.isDebugEnv() ? 2 : 0;
        MethodBeat.o(3347);
        return offset;
    }

    @Override
    public int getTopMargin() {
        MethodBeat.i(3348);
        // 30 dp converted to pixels, so the value varies by device, for example about 90 px on a
        // screen of density 3.0.
        int size = ScreenUtil.dp2px(30.0F);
        MethodBeat.o(3348);
        return size;
    }

    @Override
    public void setPageIndex(int position) {
        MethodBeat.i(3349);
        // super.setPageIndex runs before the bottom tab update, and a position that is neither
        // secondary nor primary leaves the video tab's state unchanged.
        super.setPageIndex(position);
        Logger.debug("onPageSelected position = " + position);
        if (PagerTabConfig.isSecondaryTab(position)) {
            ServiceLocator.get(BottomTabHost.class).setTabSelected(false, "video");
        } else if (PagerTabConfig.isPrimaryTab(position)) {
            ServiceLocator.get(BottomTabHost.class).setTabSelected(true, "video");
        }
        MethodBeat.o(3349);
    }

    @Nullable
    @Override
    public SparseTabConfig getPageConfigs() {
        MethodBeat.i(3350);
        // A new builder and map are made on every call, with exactly one tab config registered
        // under key 101002.
        SparseTabConfig.Builder builder = new SparseTabConfig.Builder();
        SparseArray<IdListConfig> configs = new SparseArray<>();
        int defaultTabPos = 101002;
        configs.put(defaultTabPos, createPagerConfig());
        builder.setTabConfigs(configs);
        SparseTabConfig config = builder.build();
        MethodBeat.o(3350);
        return config;
    }

    @NonNull
    private IdListConfig createPagerConfig() {
        MethodBeat.i(3351);
        IdListConfig.IdListConfigBuilder builder = new IdListConfig.IdListConfigBuilder();
        // All four ids are zero except the last, which is 50 dp converted to pixels.
        builder.setIds(new int[]{0, 0, 0, ScreenUtil.dp2px(50.0F)});
        IdListConfig config = builder.build();
        MethodBeat.o(3351);
        return config;
    }

}
