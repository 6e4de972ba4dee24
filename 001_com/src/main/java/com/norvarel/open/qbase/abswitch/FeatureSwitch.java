/*
 * Caches four feature flags in static fields read from PrefStore when the class first initializes,
 * so reads are cheap and survive restarts. saveSettings writes the current SwitchManager values
 * back to PrefStore but does not reassign these fields, so new values reach them when the class
 * next loads.
 */
package com.norvarel.open.qbase.abswitch;

import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.open.qbase.abswitch.model.FeaturesItemModel;
import com.norvarel.open.qbase.videoplayer.util.PrefStore;

/**
 * 功能开关
 *
 */
public class FeatureSwitch {

    public static boolean topMenuEnabled;
    public static boolean commonByDtu;

    public static boolean bubbleExchangeEnabled;

    public static boolean iwatchSwitchEnabled;

    static {
        loadSettings();
    }

    private static void loadSettings() {
        topMenuEnabled = PrefStore.getBoolean("sp_index_top_menu", false);
        commonByDtu = PrefStore.getBoolean("sp_common_by_dtu", false);
        bubbleExchangeEnabled = PrefStore.getBoolean("sp_flag_bubble_exchange", false);
        iwatchSwitchEnabled = PrefStore.getBoolean("sp_feature_switch_for_iwatch", true);
    }

    public static void saveSettings() {
        PrefStore.putBoolean("sp_index_top_menu",
                isEnabled("index_top_menu"));
        PrefStore.putBoolean("sp_common_by_dtu",
                isEnabled("common_by_dtu"));
        PrefStore.putBoolean("sp_flag_bubble_exchange",
                isEnabled("flag_bubble_exchange"));
        // The iwatch flag defaults to true here and when loading, unlike the other three.
        PrefStore.putBoolean("sp_feature_switch_for_iwatch",
                isEnabled("feature_switch_for_iwatch", true));
    }

    public static boolean isEnabled(String featName) {
        return isEnabled(featName, false);
    }

    /**
     * Enabled means the model's enable field equals 1, and an unknown name yields defVal; the
     * lookup goes through getFeature, which may also queue a hit report.
     */
    public static boolean isEnabled(String featName, boolean defVal) {

        SwitchManager switchManager =
                ServiceLocator.get(SwitchManager.class);

        FeaturesItemModel model = switchManager.getFeature(featName);

        return model != null ? (model.enable == 1) : defVal;
    }

}
