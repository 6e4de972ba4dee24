/*
 * Switches the main screen's bottom tabs and opens task and web pages. Tab switches route to
 * "/main_activity" with the tab key in the bundle under "key_main_tab". Keys are checked against
 * the tab map of the `BottomTabHost` service, and the switch is skipped when that tab is already
 * current.
 */
package com.fenlano.bumblebee.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.router.Router;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.qu.open.Const;
import com.norvarel.qu.open.QX5WebViewActivity;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.bottomtab.BottomTabHost;
import com.fenlano.bumblebee.common.bottomtab.BottomTabResolver;
import com.fenlano.bumblebee.common.config.EnvConfig;
import com.fenlano.bumblebee.common.medal.TaskBubbleModel;

import java.util.Map;

public class MainTabNavigator {
    /**
     * Unlike `openTab`, this does not check that "task" is in the tab map; it only skips when
     * "task" is already current.
     */
    public static void openTaskTab(Context context) {
        MethodBeat.i(3160);
        if (isCurrentTab("task")) {
            MethodBeat.o(3160);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("key_main_tab", "task");
        // SINGLE_TOP with CLEAR_TOP brings back an existing main activity and removes activities
        // above it, instead of stacking a new copy.
        Router.build("/main_activity")
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .with(bundle).go(context);
        MethodBeat.o(3160);
    }

    public static void openTab(Context context, String key) {
        MethodBeat.i(3161);
        if (!isTabRegistered(key)) {
            MethodBeat.o(3161);
            return;
        }
        if (isCurrentTab(key)) {
            MethodBeat.o(3161);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("key_main_tab", key);
        Router.build("/main_activity")
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .with(bundle).go(context);
        MethodBeat.o(3161);
    }

    /** Opens a task bubble's task, for the discover tab's bubble and the main screen's. */
    public static void openTask(Context context, TaskBubbleModel.Task task) {
        // The order is: the web url if set, then the local route, and otherwise the "task" tab.
        if (!TextUtils.isEmpty(task.getUrl())) {
            QX5WebViewActivity.start(context, task.getUrl());
        } else if (!TextUtils.isEmpty(task.getLocalUrl())) {
            String localUrl = task.getLocalUrl();
            String urlPrefi = "bubbleapp://m.app.bubbleapp.example";
            if (localUrl.contains(urlPrefi)) {
                String end = localUrl.contains("?") ? localUrl.indexOf("?") + "" : localUrl.length() + "";
                localUrl = localUrl.substring(urlPrefi.length(), Integer.parseInt(end));
            }
            urlPrefi = "qkan://app";
            if (localUrl.contains(urlPrefi)) {
                String end = localUrl.contains("?") ? localUrl.indexOf("?") + "" : localUrl.length() + "";
                localUrl = localUrl.substring(urlPrefi.length(), Integer.parseInt(end));
            }
            Router.build(localUrl).go(context);
        } else openTab(context, "task");
    }

    public static void openDefaultTab(Context context) {
        MethodBeat.i(3162);
        String key = getDefaultTab();
        if (!TextUtils.isEmpty(key)) {
            openTab(context, key);
        }
        MethodBeat.o(3162);
    }

    /**
     * Returns the first key in the map's iteration order that is neither the task tab nor the mine
     * tab. It returns "" when the map is empty or holds only those tabs, and `openDefaultTab` then
     * does nothing.
     */
    public static String getDefaultTab() {
        MethodBeat.i(3163);
        String defaultKey = "";
        Map<String, String> tabs = ServiceLocator.getService(BottomTabHost.class).getTabNameMap();
        if (null == tabs || tabs.isEmpty()) {
            MethodBeat.o(3163);
            return defaultKey;
        }
        for (String key : tabs.keySet()) {
            if (BottomTabResolver.isTaskOrMineTab (key)) {
                continue;
            }
            defaultKey = key;
            break;
        }
        MethodBeat.o(3163);
        return defaultKey;
    }

    private static boolean isTabRegistered(String key) {
        MethodBeat.i(3164);
        boolean inTabs = false;
        Map<String, String> tabs = ServiceLocator.getService(BottomTabHost.class).getTabNameMap();
        if (null == tabs || tabs.isEmpty()) {
            MethodBeat.o(3164);
            return false;
        }
        for (String _key : tabs.keySet()) {
            if (TextUtils.equals(key, _key)) {
                inTabs = true;
                break;
            }
        }
        MethodBeat.o(3164);
        return inTabs;
    }

    // 打开网页
    public static void openWebPage(Context context) {
        MethodBeat.i(3165);
        // A null context or an empty withdraw url stops here, before any login check.
        if (context == null || TextUtils.isEmpty(EnvConfig.getWithdrawUrl())) {
            MethodBeat.o(3165);
            return;
        }
        Activity activity = BaseApplication.getInstance().getTaskTop();
        // A missing login or no top activity sends the user to the login page. Otherwise the
        // withdraw url opens from the top activity with request code 10001, so its result goes to
        // that activity.
        if (!UserSession.isLoggedIn() || activity == null) {
            AccountHelper.launchLoginPage(context);
        } else {
            Intent intent = new Intent(context, QX5WebViewActivity.class);
            intent.putExtra(Const.WEBVIEW_URL, EnvConfig.getWithdrawUrl());
            activity.startActivityForResult(intent, 10001);
        }
        MethodBeat.o(3165);
    }

    public static boolean isCurrentTab(String key) {
        MethodBeat.i(3166);
        boolean equals = TextUtils.equals(ServiceLocator.getService(BottomTabHost.class).getCurrentKey(), key);
        MethodBeat.o(3166);
        return equals;
    }
}
