/*
 * Connects a BottomTabButton bar to fragments shown in the activity's container. The bar reports
 * taps through the TabSelectedListener callbacks, and selectFragment then builds each tab's
 * fragment through the router the first time it is needed, caches it by key, hides the previous
 * fragment and shows the new one. The most recently constructed manager is kept in a static field,
 * so the static getters can read the current and target keys from anywhere; before any
 * construction they return "", false or null. init must run before any selection because it
 * creates the map that selectFragment reads, and updateTabs drops every cached fragment when the
 * tab list changes.
 */
package com.fenlano.bumblebee.bottomtab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.norvarel.framework.router.IRouter;
import com.norvarel.framework.router.Router;
import com.norvarel.open.qbase.abswitch.model.FeaturesItemModel;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.common.bottomtab.BottomTabModel;
import com.fenlano.bumblebee.common.bottomtab.BottomTabResolver;
import com.fenlano.bumblebee.common.config.EnvConfig;
import com.fenlano.bumblebee.common.util.AccountHelper;
import com.fenlano.bumblebee.common.util.MainTabNavigator;
import com.fenlano.bumblebee.common.videofeed.VideoFeedController;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TabManager implements BottomTabButton.TabSelectedListener {
    private AppCompatActivity activity;
    private FragmentManager fragmentManager;
    private BottomTabButton tabBar;
    /**
     * Set in selectFragment only after a fragment for the key exists, just before the switching
     * transaction.
     */
    private String targetKey;// 目标Key
    /**
     * Key whose fragment is currently shown; it is null before the first selection and again after
     * clearFragments.
     */
    private String currentKey;
    private String linkKey;// a link's tab not selected yet
    /**
     * A key can map to null after a reload, and selectFragment treats that the same as a missing
     * entry by creating a fresh fragment.
     */
    private HashMap<String, Fragment> fragments;
    /**
     * Overwritten by each constructor, so the static methods always act on the newest manager.
     */
    private static TabManager instance;

    private String logTag = "TabManager";
    private boolean needReload;

    public TabManager(AppCompatActivity activity, BottomTabButton tabButton) {
        MethodBeat.i(11336);
        tabBar = tabButton;
        this.activity = activity;
        // Construction does not attach the bar's listener; init does that.
        fragmentManager = this.activity.getSupportFragmentManager();

        instance = this;
        MethodBeat.o(11336);
    }

    public void setSelectListener(TabSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public static String getCurrentKey() {
        // Once an instance exists this can return null, for example before the first selection or
        // after clearFragments.
        return instance == null ? "" : instance.currentKey;
    }

    public static LinkedHashMap<String, String> getTabs2() {
        MethodBeat.i(11337);
        // Null means no manager has been constructed yet.
        LinkedHashMap<String, String> map_array = instance == null ? null : instance.tabBar.getTabs();
        MethodBeat.o(11337);
        return map_array;
    }

    public static boolean isCurrentKey(String tab_key) {
        MethodBeat.i(11338);
        boolean isCurrent = instance == null ? false : TextUtils.equals(instance.currentKey, tab_key);
        MethodBeat.o(11338);
        return isCurrent;
    }

    public static boolean isTargetKey(String tab_key) {
        MethodBeat.i(11339);
        boolean isTargetKey = instance == null ? false : TextUtils.equals(instance.targetKey, tab_key);
        MethodBeat.o(11339);
        return isTargetKey;
    }

    // 是否设置 Tab 样式，原本状态
    public static void setTabActive(boolean isImmersionT0, String tab_key) {
        MethodBeat.i(11340);
        // In the isImmersionT0 case the bar state is only refreshed when the tab is not already
        // active. Otherwise the bar's current key is set directly, whatever its previous state.
        if (instance != null && instance.tabBar != null) {
            if (isImmersionT0) {
                if (!instance.tabBar.isTabActive(tab_key)) {
                    com.norvarel.platform.log.Logger.debug("onPageSelected isImmersionByKey");
                    instance.tabBar.updateTabState(tab_key);
                }
            } else {
                instance.tabBar.setCurrentTabKey(tab_key);
            }
        }
        MethodBeat.o(11340);
    }

    public void init() {
        MethodBeat.i(11341);
        // A new map also forgets any fragments cached by an earlier init.
        fragments = new HashMap<>();
        // The listener must be attached before clickSelectedTab, or the selection it reports would
        // not reach this manager.
        tabBar.setTabSelectedListener(this);
        tabBar.clickSelectedTab();
        MethodBeat.o(11341);
    }

    public void updateTabs(List<BottomTabModel> tabModels) {
        MethodBeat.i(11342);
        if (tabModels == null || tabModels.isEmpty()) {
            MethodBeat.o(11342);
            return;
        }

        // An equal list keeps the bar and its pages. Otherwise the old fragments are dropped and a
        // link's tab that the old bar lacked is selected in the new bar; else the bar's choice stands.
        String key = linkKey;
        if (!tabBar.setTabModels(tabModels)) {
            MethodBeat.o(11342);
            return;
        }
        // clearFragments also nulls currentKey. The following selection therefore skips the hide
        // step instead of hiding a fragment that is no longer in the map.
        clearFragments();
        tabBar.setButtonSelected(key);
        tabBar.clickSelectedTab();
        MethodBeat.o(11342);
    }

    public void selectTab(String key) {
        MethodBeat.i(11343);
        // Reselecting the current key is ignored. Otherwise linkKey is recorded first, and
        // onTabSelected clears it if the bar selects the tab. If the bar lacks the tab, the key
        // stays for updateTabs. For example, selectTab("discover") on a bar without that tab
        // leaves linkKey "discover", and a later list containing it selects that tab.
        if (tabBar != null && !TextUtils.equals(currentKey, key)) {
            linkKey = key;
            tabBar.clickTab(key);
        }
        MethodBeat.o(11343);
    }


    @Override
    public void onTabSelected(String key) {
        MethodBeat.i(11344);
        // The requested tab has been reached, so any pending link key is dropped.
        linkKey = null;
        selectFragment(key);
        MethodBeat.o(11344);
    }

    @Override
    public void onTabIntercepted(String key) {
        MethodBeat.i(11345);
        if (tabBar == null || tabBar.getTabs() == null) {
            MethodBeat.o(11345);
            return;
        }

        // 未登录时拦截任务、我的 Tab
        if (!com.norvarel.open.qbase.user.UserSession.isLoggedIn() && BottomTabResolver.isTaskOrMineTab(key)) {
            if (fragments == null || fragments.isEmpty()) {
                // 拦截到第一个 Tab
                String first_key = MainTabNavigator.getDefaultTab();
                if (!TextUtils.isEmpty(first_key)) {
                    tabBar.clickTab(first_key);
                }
            } else {
                AccountHelper.launchLoginPage(tabBar.getContext());
            }
        }
        MethodBeat.o(11345);
    }

    @Override
    public void onTabSwitched(String oldKey, String newKey) {
        MethodBeat.i(11346);
        // Without a registered listener, switches are not reported anywhere.
        if (selectListener != null) {
            selectListener.onTabSwitched(oldKey, newKey);
        }
        MethodBeat.o(11346);
    }


    private void clearFragments() {
        MethodBeat.i(11347);
        try {
            // Each added fragment is removed in its own commit. If a commit throws, the catch
            // below skips both the map clear and the currentKey reset.
            if (fragments != null && fragments.size() > 0) {
                Fragment fragment;
                for (Map.Entry<String, Fragment> entry : fragments.entrySet()) {
                    fragment = entry.getValue();
                    if (fragment != null && fragment.isAdded()) {
                        fragmentManager.beginTransaction().remove(fragment).commit();
                    }
                }
                fragments.clear();
                currentKey = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodBeat.o(11347);
    }

    public void selectFragment(String key) {
        MethodBeat.i(11348);
        // key 没有变化，不再加载
        if (!TextUtils.isEmpty(key) && key.equals(currentKey)) {
            // 栈顶判断 刷新Tab
            if (needReload) {
                // In the reload case the cached fragment is removed and its entry set to null, so
                // the code below builds a new fragment for the same key.
                if (fragments != null && fragments.get(key) != null) {
                    Fragment fragment = fragments.get(key);
                    if (fragment.isAdded()) {
                        fragmentManager.beginTransaction().remove(fragment)
                                .commit();
                        fragments.put(key, null);
                        needReload = false;
                    }
                }
            } else if (fragments.get(key) != null && fragments.get(key).isVisible()) {
                // 已有相应的Fragment，不重复添加
                com.norvarel.platform.log.Logger.error(logTag, "selectFragment currentKey == key >> fragments.get(key) != null && fragments.get(key).isVisible() >> return;");
                MethodBeat.o(11348);
                return;
            }
        }

        if (fragments.get(key) == null) {
            Fragment fragment = createFragment(key);
            // When no fragment can be made, the method returns before targetKey and currentKey
            // change, so the previous tab stays current.
            if (fragment == null) {
                MethodBeat.o(11348);
                return;
            }
            fragments.put(key, fragment);
        }

        targetKey = key;

        FragmentTransaction tx = fragmentManager.beginTransaction();
        if (!TextUtils.isEmpty(currentKey)) {
            // When currentKey equals key, this hide is followed by a show of the same fragment in
            // the same transaction, so the fragment ends up visible.
            tx.hide(fragments.get(currentKey));
        }

        if(fragments.get(key) != null) {
            if(!fragments.get(key).isAdded()){
                tx.add(R.id.amain_fragment_container, fragments.get(key));
            }
            // commitAllowingStateLoss lets the switch go through even after the activity has saved
            // its state. executePendingTransactions applies it at once, so the next call's isAdded
            // and isVisible checks see the result.
            tx.show(fragments.get(key)).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        currentKey = key;
        MethodBeat.o(11348);
    }

    private Fragment createFragment(String key) {
        MethodBeat.i(11349);
        if (TextUtils.isEmpty(key)) {
            MethodBeat.o(11349);
            return null;
        }

        // The fixed keys map to router URIs, and task and mine pass an EnvConfig url to the web
        // container. Any other key with a non-empty tab name uses that name as the web url. A key
        // with no name yields null.
        Fragment fragment = null;
        if (key.equals("ring")) { // 铃声
            fragment = createRouterFragment(activity, "qkan://app/fragment/ring_container", null);
        } else if (key.equals("video")) {
            fragment = createVideoFragment(activity, null);
        } else if (key.equals("task")) { // 任务中心
            Bundle args = new Bundle();
            args.putString("url", EnvConfig.getTaskCenterUrl());
            fragment = createRouterFragment(activity, "qkan://app/fragment/web_container", args);
        } else if (key.equals("mine")) { // 我的
            Bundle args = new Bundle();
            args.putString("url", EnvConfig.getPersonalUrl());
            fragment = createRouterFragment(activity, "qkan://app/fragment/web_container", args);
        } else if (key.equals("discover")) { // 发现
            fragment = createRouterFragment(activity, "qkan://app/fragment/discover/container", null);
        } else if (!TextUtils.isEmpty(tabBar.getTabName(key))) { // 同类型Tab，多个界面，界面通过url区分
            Bundle args = new Bundle();
            args.putString("url", tabBar.getTabName(key));
            fragment = createRouterFragment(activity, "qkan://app/fragment/web_container", args);
        }

        MethodBeat.o(11349);
        return fragment;
    }

    private Fragment createVideoFragment(Context context, Bundle args) {
        MethodBeat.i(11350);
        Fragment fragment = null;
        boolean abTest = true;
        // The video feed is used unless the feature exists and its enable is not 1. A missing
        // feature therefore means the feed, while enable 0 means the router video container. This
        // differs from AbSwitchHelper.isFeatureEnabled, which treats a missing feature as off.
        FeaturesItemModel featuresItemModel = com.norvarel.framework.core.service.ServiceLocator.getService(com.norvarel.open.qbase.abswitch.SwitchManager.class).getFeature(
                "bumblebee_common_video_feed");
        if (featuresItemModel != null && featuresItemModel.enable != 1) {
            abTest = false;
        }

        if (abTest) {
            // 视频聚合 fragment
            if (videoFeedController != null) {
                // Only one feed controller is held, so the previous one is unregistered before it
                // is replaced.
                videoFeedController.unregister2();
            }
            videoFeedController = new VideoFeedController();
            fragment = videoFeedController.getVideoFeedFragment(context, args);
            MethodBeat.o(11350);
        } else {
            // 视频 fragment
            fragment = createRouterFragment(context, "qkan://app/fragment/video_container", args);
            MethodBeat.o(11350);
        }
        return fragment;
    }

    private Fragment createRouterFragment(Context activity, String uri, Bundle args) {
        MethodBeat.i(11351);
        // Any Throwable, including a failed cast to Fragment, turns into a null result that
        // callers treat as "no fragment".
        try {
            IRouter router = Router.build(uri);
            if (args != null) {
                router.with(args);
            }
            Fragment fragment = (Fragment) router.getFragment(activity);
            MethodBeat.o(11351);
            return fragment;
        } catch (Throwable throwable) {
            MethodBeat.o(11351);
            return null;
        }
    }

    public void setTabDotVisible(String key, boolean visible) {
        MethodBeat.i(11352);
        if (tabBar != null) {
            // Keys with no matching button are ignored silently, and setTabTips below does the
            // same.
            TabButton tabButton = tabBar.findTabButton(key);
            if (tabButton != null) {
                tabButton.updateRedDotVisibility(visible);
            }
        }
        MethodBeat.o(11352);
    }

    public void setTabTips(String key, String tips) {
        MethodBeat.i(11353);
        if (tabBar != null) {
            TabButton tabButton = tabBar.findTabButton(key);
            if (tabButton != null) {
                tabButton.setTips(tips);
            }
        }
        MethodBeat.o(11353);
    }

    public interface TabSelectListener {
        void onTabSwitched(String oldKey, String newKey);
    }
    /**
     * Optional and set through setSelectListener; it receives only onTabSwitched.
     */
    private TabSelectListener selectListener;
    /**
     * Holds the controller from the latest video feed creation, which the next creation
     * unregisters.
     */
    private VideoFeedController videoFeedController;
}
