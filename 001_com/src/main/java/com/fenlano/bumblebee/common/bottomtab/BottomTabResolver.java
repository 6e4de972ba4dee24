/*
 * Turns a list of parsed bottom tab models into the list the tab bar can show, dropping unusable
 * entries and attaching icon and text-color resources to each kept one. filterTabModels drives the
 * work: it checks keys with isKnownTab, then fills a TabIconResource and a TabTextResource from
 * either the model's remote URLs and color strings or the key-based lookups below. The drawable
 * lookups map the five keys ring, video, task, mine and discover; text colors are the same for
 * every key.
 */
package com.fenlano.bumblebee.common.bottomtab;

import android.text.TextUtils;

import com.norvarel.open.common.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class BottomTabResolver {
    /**
     * Returns null, never an empty list, both for null or empty input and when every entry is
     * dropped; the models in the result are the input objects, mutated in place.
     */
    public static List<BottomTabModel> filterTabModels(List<BottomTabModel> tabModels) {
        MethodBeat.i(2631);
        if (tabModels == null || tabModels.isEmpty()) {
            MethodBeat.o(2631);
            return null;
        }
        List<BottomTabModel> result = new ArrayList<>();
        for (BottomTabModel model : tabModels) {
            TabIconResource iconResource = new TabIconResource();
            TabTextResource textResource = new TabTextResource();
            // Skip rules in order: null model or empty key, empty name, then a key outside
            // AppConstants.TABS that has no url.
            if (model == null || TextUtils.isEmpty(model.getKey())) {
                continue;
            }
            if (TextUtils.isEmpty(model.getName())) {
                continue;
            }
            if (!isKnownTab(model.getKey()) && TextUtils.isEmpty(model.getUrl())) {
                continue;
            }
            // Local drawable ids are set for every kept model, even when remote icons will be
            // used; for a key outside the five mapped ones they are 0.
            iconResource.setLocalNormal(getNormalIconRes(model.getKey()));
            iconResource.setLocalSelected(getSelectedIconRes(model.getKey()));
            iconResource.setLocalImmersionNormal(getImmersionIconRes(model.getKey()));
            // The immersive selected state reuses the ordinary selected drawable.
            iconResource.setLocalImmersionSelected(getFallbackSelectedIconRes(model.getKey()));
            // All three remote icon URLs are needed to use remote icons; if any is empty a known
            // tab falls back to local drawables and an unknown tab is dropped. Example: key "ring"
            // with empty icon_normal is kept with useLocal true, while an unknown key with a url
            // but empty icon_selected is skipped here.
            if (TextUtils.isEmpty(model.getIconNormal()) || TextUtils.isEmpty(model.getIconSelected()) || TextUtils.isEmpty(model.getIconImmersion())) {
                if (isKnownTab(model.getKey())) {
                    iconResource.setUseLocal(true);
                } else {
                    continue;
                }
            } else {
                iconResource.setUseLocal(false);
                iconResource.setNormalUrl(model.getIconNormal());
                iconResource.setSelectedUrl(model.getIconSelected());
                iconResource.setImmersionNormalUrl(model.getIconImmersion());
                // The model has no separate immersive selected URL, so the selected URL fills that
                // slot too.
                iconResource.setImmersionSelectedUrl(model.getIconSelected());
            }
            //设置默认文字颜色
            if (TextUtils.isEmpty(model.getTextImmersionSelected()) || TextUtils.isEmpty(model.getTextImmersionNormal()) || TextUtils.isEmpty(model.getTextNormal()) || TextUtils.isEmpty(model.getTextSelected())) {
                // Any one of the four color strings being empty switches all four to local colors,
                // so remote and local values are never mixed within a tab.
                textResource.setUseLocal(true);
                textResource.setLocalNormalColor(getTextNormalRes(model.getKey()));
                textResource.setLocalSelectedColor(getTextSelectedRes(model.getKey()));
                textResource.setLocalImmersionNormalColor(getTextImmersionNormalRes(model.getKey()));
                textResource.setLocalImmersionSelectedColor(getTextImmersionSelectedRes(model.getKey()));
            } else {
                // The local color ids stay 0 on this path.
                textResource.setUseLocal(false);
                textResource.setNormalColor(model.getTextNormal());
                textResource.setSelectedColor(model.getTextSelected());
                textResource.setImmersionNormalColor(model.getTextImmersionNormal());
                textResource.setImmersionSelectedColor(model.getTextImmersionSelected());
            }

            model.setIconResource(iconResource);
            model.setTextResource(textResource);
            result.add(model);
        }
        result = result.isEmpty() ? null : result;
        MethodBeat.o(2631);
        return result;
    }

    /**
     * 是否已知的底部Tab
     */
    public static boolean isKnownTab(String tabKey) {
        MethodBeat.i(2632);
        // Linear, case-sensitive scan; TextUtils.equals also lets a null key match a null entry.
        for (String tab : AppConstants.TABS) {
            if (TextUtils.equals(tabKey, tab)) {
                MethodBeat.o(2632);
                return true;
            }
        }
        MethodBeat.o(2632);
        return false;
    }

    /**
     * 获取普通状态的Icon
     */
    public static int getNormalIconRes(String tabKey) {
        MethodBeat.i(2633);
        int result = 0;
        // Returns 0 for any other key, including null and any key isKnownTab accepts beyond these
        // five.
        if ("ring".equals(tabKey))
            result = R.drawable.tab_icon_ring_normal;
        else if ("video".equals(tabKey))
            result = R.drawable.tab_icon_video_normal;
        else if ("task".equals(tabKey))
            result = R.drawable.tab_icon_task_normal;
        else if ("mine".equals(tabKey))
            result = R.drawable.tab_icon_mine_normal;
        else if ("discover".equals(tabKey))
            result = R.drawable.tab_icon_discover_normal;
        MethodBeat.o(2633);
        return result;
    }

    /**
     * 获取选中状态的Icon
     */
    public static int getSelectedIconRes(String tabKey) {
        MethodBeat.i(2634);
        int result = 0;
        // Same key mapping as getNormalIconRes, with 0 for any other key.
        if ("ring".equals(tabKey))
            result = R.drawable.tab_icon_ring_selected;
        else if ("video".equals(tabKey))
            result = R.drawable.tab_icon_video_selected;
        else if ("task".equals(tabKey))
            result = R.drawable.tab_icon_task_selected;
        else if ("mine".equals(tabKey))
            result = R.drawable.tab_icon_mine_selected;
        else if ("discover".equals(tabKey))
            result = R.drawable.tab_icon_discover_selected;
        MethodBeat.o(2634);
        return result;
    }

    /**
     * 获取沉浸式状态的Icon
     */
    public static int getImmersionIconRes(String tabKey) {
        MethodBeat.i(2635);
        int result = 0;
        // Same key mapping again, with 0 for any other key.
        if ("ring".equals(tabKey))
            result = R.drawable.tab_icon_ring_immersion;
        else if ("video".equals(tabKey))
            result = R.drawable.tab_icon_video_immersion;
        else if ("task".equals(tabKey))
            result = R.drawable.tab_icon_task_immersion;
        else if ("mine".equals(tabKey))
            result = R.drawable.tab_icon_mine_immersion;
        else if ("discover".equals(tabKey))
            result = R.drawable.tab_icon_discover_immersion;
        MethodBeat.o(2635);
        return result;
    }

    /**
     * Returns the same drawables as getSelectedIconRes; filterTabModels uses it for the immersive
     * selected state.
     */
    public static int getFallbackSelectedIconRes(String tabKey) {
        MethodBeat.i(2636);
        int result = 0;
        if ("ring".equals(tabKey))
            result = R.drawable.tab_icon_ring_selected;
        else if ("video".equals(tabKey))
            result = R.drawable.tab_icon_video_selected;
        else if ("task".equals(tabKey))
            result = R.drawable.tab_icon_task_selected;
        else if ("mine".equals(tabKey))
            result = R.drawable.tab_icon_mine_selected;
        else if ("discover".equals(tabKey))
            result = R.drawable.tab_icon_discover_selected;
        MethodBeat.o(2636);
        return result;
    }

    /**
     * The tabKey argument is ignored here and in the three color lookups below, so every tab gets
     * the same local colors.
     */
    public static int getTextNormalRes(String tabKey) {
        return R.color.tab_text_normal;
    }

    public static int getTextSelectedRes(String tabKey) {
        return R.color.tab_text_selected;
    }

    public static int getTextImmersionNormalRes(String tabKey) {
        return R.color.tab_text_immersion_normal;
    }

    public static int getTextImmersionSelectedRes(String tabKey) {
        return R.color.tab_text_immersion_selected;
    }

    public static boolean isTaskOrMineTab(String tabKey) {
        MethodBeat.i(2637);
        // Exact, case-sensitive match; null gives false.
        boolean result = "task".equals(tabKey) || "mine".equals(tabKey);
        MethodBeat.o(2637);
        return result;
    }
}
