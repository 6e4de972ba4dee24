/*
 * A bottom tab bar built as a LinearLayout that holds one horizontal container of TabButtons, one
 * per BottomTabModel. The models come from setTabModels, or else from JSON cached under
 * key_bottom_json, or else from built-in defaults. tabMap mirrors them as key to name. A click
 * runs through onClick: the stats report, the interception check, immersion styling (black for
 * ring and video), the selection change, TabSelectedListener and MedalBubbleListener. tabButtons
 * and tabModels are indexed in parallel, and updateTabStates and setCurrentTabKey depend on that.
 */
package com.fenlano.bumblebee.bottomtab;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.bottomtab.BottomTabModel;
import com.fenlano.bumblebee.common.bottomtab.BottomTabResolver;
import com.fenlano.bumblebee.common.bottomtab.TabIconSelector;
import com.fenlano.bumblebee.common.medal.MedalBubbleListener;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.SharedPrefs;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.start.model.BumblebeeStartModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class BottomTabButton extends LinearLayout implements View.OnClickListener {
    /**
     * Parsed once at class load from an inline three-entry JSON array with keys ring, task and
     * mine, then passed through BottomTabResolver.filterTabModels. loadTabs falls back to this
     * list when no usable cached configuration exists.
     */
    private static final List<BottomTabModel> defaultTabs;

    static {
        MethodBeat.i(11324);
        defaultTabs = BottomTabResolver.filterTabModels(
                (JSONUtils.parseList(
                        "[{\n" +
                                "\t\"name\": \"铃声\",\n" +
                                "\t\"url\": \"\",\n" +
                                "\t\"icon_immersion\": \"http://static.example/image/sp/2020/03/24/042c233e878de9c37023b9c00d8ae3f5.png\",\n" +
                                "\t\"icon_normal\": \"http://static.example/image/sp/2020/03/24/8b2884c11e85ccd97e6808bc4ec8ad1c.png\",\n" +
                                "\t\"icon_selected\": \"http://static.example/image/sp/2020/03/24/0f44c273c8dd4150c245bd7411df2590.png\",\n" +
                                "\t\"text_immersion_normal\": \"#B3FFFFFF\",\n" +
                                "\t\"text_immersion_selected\": \"#FFFFFFFF\",\n" +
                                "\t\"text_normal\": \"#FF111111\",\n" +
                                "\t\"text_selected\": \"#FFA748\",\n" +
                                "\t\"key\": \"ring\"\n" +
                                "}, {\n" +
                                "\t\"name\": \"任务\",\n" +
                                "\t\"url\": \"\",\n" +
                                "\t\"icon_immersion\": \"http://static.example/image/sp/2020/03/24/701af8c0d5d7b938e8f148811663cd14.png\",\n" +
                                "\t\"icon_normal\": \"http://static.example/image/sp/2020/03/24/ae5be6c3288c11e7b006118a154a82f6.png\",\n" +
                                "\t\"icon_selected\": \"https://image.example/bottom_bar/tab_icon_task_selected.png\",\n" +
                                "\t\"text_immersion_normal\": \"#B3FFFFFF\",\n" +
                                "\t\"text_immersion_selected\": \"#FFFFFFFF\",\n" +
                                "\t\"text_normal\": \"#FF111111\",\n" +
                                "\t\"text_selected\": \"#FFA748\",\n" +
                                "\t\"key\": \"task\"\n" +
                                "}, {\n" +
                                "\t\"name\": \"我的\",\n" +
                                "\t\"url\": \"\",\n" +
                                "\t\"icon_immersion\": \"http://static.example/image/sp/2020/03/24/c9d7f43c5e9702c1b76f5a62114e32da.png\",\n" +
                                "\t\"icon_normal\": \"http://static.example/image/sp/2020/03/24/24593936f2513028d31b97de689223dd.png\",\n" +
                                "\t\"icon_selected\": \"http://static.example/image/sp/2020/03/24/d0c6f4fcd3d0ea840137a72006953778.png\",\n" +
                                "\t\"text_immersion_normal\": \"#B3FFFFFF\",\n" +
                                "\t\"text_immersion_selected\": \"#FFFFFFFF\",\n" +
                                "\t\"text_normal\": \"#FF111111\",\n" +
                                "\t\"text_selected\": \"#FFA748\",\n" +
                                "\t\"key\": \"mine\"\n" +
                                "}]", BottomTabModel.class)));
        MethodBeat.o(11324);
    }

    /**
     * Starts empty, so the buildTabs call made by a constructor makes loadTabs choose the cached
     * configuration or the defaults.
     */
    private List<BottomTabModel> tabModels = new ArrayList<>();
    private LinearLayout tabContainer;
    /**
     * Key to display name, in tabModels order. A repeated key keeps one entry, holding the later
     * name. The LinkedHashMap order is what lets getFirstTabKey return the first model's key.
     */
    private LinkedHashMap<String, String> tabMap;
    /**
     * Written by setCurrentTabKey and set back to null by updateTabState when the same key arrives
     * again; updateTabStates reads it to turn off immersion for a repeated key.
     */
    private String currentTabKey;
    /**
     * Holds the first button built, unless a pending firstBottomTab matches another key. buildTabs
     * only stores the reference and does not call setSelected(true) on it.
     */
    private TabButton selectedButton;
    private List<TabButton> tabButtons = new ArrayList<TabButton>();
    private TabSelectedListener tabListener;

    /**
     * Instance field initializers run before this body, so tabModels is an empty list and
     * firstBottomTab is null when buildTabs runs. A fresh bar therefore never preselects a
     * first-tab override. The other two constructors follow the same path.
     */
    public BottomTabButton(Context context) {
        super(context);
        MethodBeat.i(11301);
        buildTabs();
        MethodBeat.o(11301);
    }

    public BottomTabButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(11302);
        buildTabs();
        MethodBeat.o(11302);
    }

    public BottomTabButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(11303);
        buildTabs();
        MethodBeat.o(11303);
    }

    /**
     * Filled only in setTabModels from key_first_bottom_tab. Its times value is lowered by one on
     * each rebuild there.
     */
    private BumblebeeStartModel.FirstBottomTab firstBottomTab = null;

    /**
     * Always empties tabMap first. It chooses a new source only when tabModels is empty, so after
     * setTabModels the given list is kept and only the map is rebuilt from it.
     */
    private void loadTabs() {
        MethodBeat.i(11304);
        if (tabMap == null) {
            tabMap = new LinkedHashMap<>();
        }

        if ((tabMap != null) && (tabMap.size() > 0)) {
            tabMap.clear();
        }

        if (tabModels == null || tabModels.size() <= 0) {
            // 读缓存的动态配置 如果没有或者失败读取底部默认配置
            String json = SharedPrefs.getInstance().getString("key_bottom_json", "");
            if (!TextUtils.isEmpty(json)) {
                List<BottomTabModel> tabs = BottomTabResolver.filterTabModels(
                        JSONUtils.parseList(json, BottomTabModel.class));
                // Cached JSON that parses or filters down to an empty or null list counts as
                // missing, and the defaults are used.
                if (tabs == null || tabs.isEmpty()) {
                    tabModels = BottomTabButton.defaultTabs;
                } else {
                    tabModels = tabs;
                }
            } else {
                tabModels = BottomTabButton.defaultTabs;
            }
        }
        for (BottomTabModel item : tabModels) {
            tabMap.put(item.getKey(), item.getName());
        }
        MethodBeat.o(11304);
    }

    /**
     * 返回tab的key 和 name
     *
     */
    public LinkedHashMap<String, String> getTabs() {
        MethodBeat.i(11305);
        // Returns a copy, so callers cannot change tabMap. tabMap is never null here because every
        // constructor runs buildTabs, which runs loadTabs.
        LinkedHashMap<String, String> temp = new LinkedHashMap<>(tabMap);
        MethodBeat.o(11305);
        return temp;
    }

    /**
     * 获取第一个tab的key
     *
     */
    public String getFirstTabKey() {
        MethodBeat.i(11306);
        String result = "";
        // Returns the key of the first entry in insertion order, or an empty string when there are
        // no tabs.
        if ((tabMap != null) && !tabMap.isEmpty()) {
            for (String key : tabMap.keySet()) {
                result = key;
                break;
            }
        }

        MethodBeat.o(11306);
        return result;
    }

    /**
     * 返回指定tab的url
     *
     */
    public String getTabName(String tabKey) {
        MethodBeat.i(11307);

        // Scans tabModels linearly and returns the url of the first model whose key matches. An
        // empty key or no match gives an empty string.
        if (!TextUtils.isEmpty(tabKey)) {
            for (BottomTabModel model : tabModels) {
                if (TextUtils.equals(model.getKey(), tabKey)) {
                    String url = model.getUrl();
                    MethodBeat.o(11307);
                    return url;
                }
            }
        }

        String url = "";
        MethodBeat.o(11307);
        return url;
    }

    /**
     * Null or empty input is ignored. An equal list returns early, which skips the rebuild and the
     * first-tab countdown. Returns whether the tabs were rebuilt.
     */
    public boolean setTabModels(List<BottomTabModel> newTabs) {
        MethodBeat.i(11308);
        if ((newTabs != null) && (newTabs.size() > 0)) {
            if ((tabModels == newTabs) || tabModels.equals(newTabs)) {
                Logger.error("BottomTabButton", "equals");
                MethodBeat.o(11308);
                return false;
            }
            // Clearing selectedButton lets buildTabs choose the default again. removeAllViews
            // drops the old container, because buildTabs adds a new one on each call.
            tabModels = newTabs;
            selectedButton = null;
            removeAllViews();
            // 读取首次选中的底部标签 并将次数减一
            String firstTabJson = SharedPrefs.getInstance().getString("key_first_bottom_tab");
            if (!TextUtils.isEmpty(firstTabJson)) {
                firstBottomTab = JSONUtils.parseObject(firstTabJson, BumblebeeStartModel.FirstBottomTab.class);
                if (firstBottomTab != null) {
                    // The lowered count is saved only when buildTabs finds a matching key while
                    // times is still at least 0. Example: a stored value of 1 becomes 0, the tab
                    // is preselected and 0 is saved. The next rebuild gives -1, so nothing is
                    // selected or saved, and the stored value stays 0.
                    int times = firstBottomTab.getTimes();
                    firstBottomTab.setTimes(times - 1);
                }
            }
            // loadTabs will not reload from cache here because tabModels is now non-empty.
            buildTabs();
            MethodBeat.o(11308);
            return true;
        }

        MethodBeat.o(11308);
        return false;
    }

    private void buildTabs() {
        MethodBeat.i(11309);
        // Each call adds another container to this view. Only removeAllViews in setTabModels
        // removes an earlier one.
        tabContainer = new LinearLayout(getContext());
        tabContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer);
        loadTabs();

        if (tabButtons == null) {
            tabButtons = new ArrayList<TabButton>();
        }
        tabButtons.clear();
        for (BottomTabModel model : tabModels) {
            // 注意因为后面需要获取去对应的 icon改变和text改变所以tabButton的tabKey
            // 需要保证唯一性
            TabButton tabButton = new TabButton(getContext());
            tabButton.applyResources(model.getIconResource(), model.getTextResource());
            // A width of 0 with weight 1 splits the container width equally among all tabs.
            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            tabButton.setLayoutParams(layoutParams);
            tabButton.setTabText(model.getName());
            tabButton.setTabKey(model.getKey());

            // Every tab starts in the non-immersion look.
            applyIconState(model, tabButton, false);
            applyTextState(model, tabButton, false);

            tabButton.updateRedDotVisibility(model.isRedDotStatus());
            tabButton.setSelected(false);
            tabButton.setOnClickListener(this);
            tabContainer.addView(tabButton, layoutParams);
            tabButtons.add(tabButton);
            tabButton.setTips(model.getTips());

            if (selectedButton == null) {
                selectedButton = tabButton;
            }

            // A later matching model overrides the default first button.
            if ((firstBottomTab != null)
                    && (firstBottomTab.getTimes() >= 0)
                    && model.getKey().equals(firstBottomTab.getTabKey())) {
                Logger.error("firstBottomTab.getTimes() = " + firstBottomTab.getTimes());
                selectedButton = tabButton;
                // 保存此标签的次数
                SharedPrefs.getInstance().putString("key_first_bottom_tab", JSONUtils.toJson(firstBottomTab));
            }
        }
        MethodBeat.o(11309);
    }

    private void applyIconState(BottomTabModel model, TabButton tabButton, boolean isImmersion) {
        MethodBeat.i(11310);
        // A button with an empty key is skipped here. applyTextState has no such key check.
        if ((tabButton == null) || (model == null) || TextUtils.isEmpty(tabButton.getTabKey())) {
            MethodBeat.o(11310);
            return;
        }
        // 设置icon底色 沉浸式背景色和非沉浸式背景色
        tabButton.getStateIcon().setSelected(isImmersion);
        tabButton.refreshIconBackground();
        MethodBeat.o(11310);
    }

    private void applyTextState(BottomTabModel model, TabButton tabButton, boolean isImmersion) {
        MethodBeat.i(11311);
        if ((tabButton == null) || (model == null)) {
            MethodBeat.o(11311);
            return;
        }
        // 设置text底色 沉浸式背景色和非沉浸式背景色
        tabButton.getStateText().setSelected(isImmersion);
        tabButton.refreshTextColor();
        MethodBeat.o(11311);
    }

    private void updateTabStates(String newTabKey) {
        MethodBeat.i(11312);
        boolean isImmersion;
        // Only ring and video switch to immersion.
        if (TextUtils.equals(newTabKey, "ring") || TextUtils.equals(newTabKey, "video")) {
            isImmersion = true;

        } else {
            isImmersion = false;
        }
        if (!TextUtils.isEmpty(currentTabKey)) {
            // A repeated key turns immersion off. Example: currentTabKey "ring" and newTabKey
            // "ring" give a white background. updateTabState clears currentTabKey first, so it
            // gets black.
            if (TextUtils.equals(currentTabKey, newTabKey)) {
                // 同一个tab时直接恢复成不透明状态
                isImmersion = false;
            }
        }

        setBackgroundColor(isImmersion ? Color.BLACK : Color.WHITE);
        // tabModels.get(i) assumes both lists have the same length and order, which buildTabs
        // keeps by adding one button per model.
        for (int i = 0; i < tabButtons.size(); i++) {
            TabButton tabButton = tabButtons.get(i);
            applyIconState(tabModels.get(i), tabButton, isImmersion);
            applyTextState(tabModels.get(i), tabButton, isImmersion);
        }

        MethodBeat.o(11312);
    }

    /**
     * Stores the key even when it is empty. Only a non-empty key resets every tab to the white,
     * non-immersion look.
     */
    public void setCurrentTabKey(String currentTabKey) {
        MethodBeat.i(11313);
        this.currentTabKey = currentTabKey;

        // 改变底部tab的背景
        if (tabButtons == null || TextUtils.isEmpty(this.currentTabKey)) {
            MethodBeat.o(11313);
            return;
        }
        setBackgroundColor(Color.WHITE);
        for (int i = 0; i < tabButtons.size(); i++) {
            TabButton tabButton = tabButtons.get(i);
            applyIconState(tabModels.get(i), tabButton, false);
            applyTextState(tabModels.get(i), tabButton, false);
        }
        MethodBeat.o(11313);
    }

    public boolean isTabActive(String tabKey) {
        MethodBeat.i(11314);
        boolean isActive = false;
        if (tabButtons != null) {
            for (int i = 0; i < tabButtons.size(); i++) {
                TabButton tabButton = tabButtons.get(i);
                if (tabButton == null) {
                    continue;
                }
                // With duplicate keys the last matching button decides the result. An unknown key
                // gives false.
                if (TextUtils.equals(tabKey, tabButton.getTabKey())) {
                    TabIconSelector stateIcon = tabButton.getStateIcon();
                    if (stateIcon != null) {
                        isActive = stateIcon.isSelected();
                    }
                }
            }
        }
        MethodBeat.o(11314);
        return isActive;
    }

    public void updateTabState(String newTabKey) {
        MethodBeat.i(11315);
        // Clearing a matching currentTabKey stops updateTabStates from forcing the opaque look. A
        // ring or video key then shows immersion.
        if (TextUtils.equals(newTabKey, currentTabKey)) {
            currentTabKey = null;
        }
        updateTabStates(newTabKey);
        MethodBeat.o(11315);
    }

    public void clickSelectedTab() {
        MethodBeat.i(11316);
        if (selectedButton != null) {
            // performClick goes through the registered listener, so the full onClick flow runs,
            // including stats, interception and callbacks.
            selectedButton.performClick();
        }
        MethodBeat.o(11316);
    }

    public void clickTab(String tabKey) {
        MethodBeat.i(11317);
        TabButton button = findTabButton(tabKey);
        if (button != null) {
            // Calls onClick directly. An unknown or empty key does nothing.
            onClick(button);
        }
        MethodBeat.o(11317);
    }

    /**
     * Changes the selection and styling only. It reports no stats, skips interception and does not
     * notify tabListener.
     */
    public void setButtonSelected(String tabKey) {
        MethodBeat.i(11318);
        if (TextUtils.isEmpty(tabKey)) {
            MethodBeat.o(11318);
            return;
        }
        TabButton button = findTabButton(tabKey);
        if (button == null) {
            MethodBeat.o(11318);
            return;
        }
        if (selectedButton != null && selectedButton != button) {
            selectedButton.setSelected(false);
        }
        selectedButton = button;
        button.setSelected(true);
        updateTabStates(button.getTabKey());
        MethodBeat.o(11318);
    }

    public TabButton findTabButton(String key) {
        MethodBeat.i(11319);
        TabButton result = null;
        // A key missing from tabMap returns null without scanning. Otherwise the first button with
        // that key is returned.
        if (!TextUtils.isEmpty(key) && tabMap.containsKey(key)) {
            if (tabButtons.size() > 0) {
                for (int i = 0; i < tabButtons.size(); i++) {
                    if (TextUtils.equals(key, tabButtons.get(i).getTabKey())) {
                        result = tabButtons.get(i);
                        break;
                    }
                }
            }
        }
        MethodBeat.o(11319);
        return result;
    }

    /**
     * 是否拦截点击
     *
     */
    private boolean interceptTab(String newTabKey) {
        MethodBeat.i(11320);
        boolean intercept = (!UserSession.isLoggedIn() && BottomTabResolver.isTaskOrMineTab(newTabKey)) || (!tabMap.containsKey(newTabKey));
        if (intercept) {
            if (tabListener != null) {
                tabListener.onTabIntercepted(newTabKey);
            }
        }
        MethodBeat.o(11320);
        return intercept;
    }

    /**
     * Maps the five known tab keys to their stats names. Any other key, including null, gives an
     * empty string.
     */
    private String getStatsTabName(String newTabKey) {
        MethodBeat.i(11321);
        String type = "";
        if ("ring".equals(newTabKey)) {
            type = "ring";
            MethodBeat.o(11321);
            return type;
        } else if ("video".equals(newTabKey)) {
            type = "video";
            MethodBeat.o(11321);
            return type;
        } else if ("task".equals(newTabKey)) {
            type = "task_center";
            MethodBeat.o(11321);
            return type;
        } else if ("mine".equals(newTabKey)) {
            type = "personal_center";
            MethodBeat.o(11321);
            return type;
        } else if ("discover".equals(newTabKey)) {
            type = "discover";
            MethodBeat.o(11321);
            return type;
        }

        type = "";
        MethodBeat.o(11321);
        return type;
    }

    private void reportTabClick(View oldTab, View newTab) {
        MethodBeat.i(11322);
        // The old tab's stats name is the first argument, and the new tab's name goes in the type
        // parameter.
        EventTracker.reportClickEvent(this.getStatsTabName(((TabButton) oldTab).getTabKey()),
                "tabbar_click",
                StringJsonBuilder.create()
                        .put("type", this.getStatsTabName(((TabButton) newTab).getTabKey()))
                        .getParams());
        MethodBeat.o(11322);
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(11323);
        // selectedButton must be non-null here. buildTabs sets it whenever there is at least one
        // model.
        String oldTabKey = selectedButton.getTabKey();
        // 打点逻辑
        this.reportTabClick(selectedButton, v);

        String newTabKey = ((TabButton) v).getTabKey();

        // A blocked click changes no styling or selection and triggers no selection or switch
        // callback.
        if (interceptTab(newTabKey)) {
            MethodBeat.o(11323);
            return;
        }

        // Styling is applied before the selection moves.
        updateTabStates(((TabButton) v).getTabKey());

        if (v != null) {
            if (selectedButton != null && selectedButton.isSelected()) {
                selectedButton.setSelected(false);
            }
            v.setSelected(true);
            selectedButton = (TabButton) v;
            if (tabListener != null) {
                if (v instanceof TabButton) {
                    tabListener.onTabSelected(((TabButton) v).getTabKey());
                }
            }
        }

        // Ring and video call onTaskClick; every other tab calls onShow.
        if ((TextUtils.equals("ring", newTabKey) || TextUtils.equals("video", newTabKey))) {
            ServiceLocator.get(MedalBubbleListener.class).onTaskClick();
        } else {
            ServiceLocator.get(MedalBubbleListener.class).onShow();
        }

        // Fires even when the old and new keys are the same.
        if (tabListener != null) {
            tabListener.onTabSwitched(oldTabKey, newTabKey);
        }
        MethodBeat.o(11323);
    }

    public void setTabSelectedListener(TabSelectedListener tabListener) {
        // Holds one listener only; a later call replaces the earlier one.
        this.tabListener = tabListener;

    }

    /**
     * After a click that is not blocked, onTabSelected is called before onTabSwitched. A blocked
     * click calls only onTabIntercepted.
     */
    public interface TabSelectedListener {
        void onTabSelected(String newTabKey);

        void onTabSwitched(String oldTabKey, String newTabKey);

        void onTabIntercepted(String newTabKey);
    }

}
