package com.norvarel.open.common.provider;

import android.Manifest;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.open.averse.AverseProvider;
import com.norvarel.open.averse.RiskAverseStyle;
import com.norvarel.open.averse.model.PermissionInfo;
import com.norvarel.open.qbase.abswitch.SwitchManager;
import com.norvarel.open.qbase.abswitch.model.FeaturesItemModel;

import java.util.ArrayList;

/**
 * The host's side of the permission pre-explanation (RiskAverseManager): on while the feature
 * switch "permission_explain" is on; it explains the phone permission the launcher asks for and
 * the location permission of the H5 bridge.
 */
@QkServiceDeclare(api = AverseProvider.class, singleton = true)
public class AverseConfigProvider implements AverseProvider {

    /**
     * On only while the "permission_explain" switch exists and its enable is exactly 1. A missing
     * switch counts as off.
     */
    @Override
    public boolean isEnabled() {
        FeaturesItemModel feature = ServiceLocator.get(SwitchManager.class).getFeature("permission_explain");
        return feature != null && feature.enable == 1;
    }

    /**
     * Follows the same switch, so the dialog can't be on while the feature is off.
     */
    @Override
    public boolean isDialogEnabled() {
        return isEnabled();
    }

    @Override
    public ArrayList<PermissionInfo> getPermissions() {
        // A fresh list on each call. Both location permissions carry the same label and text, so
        // either request is explained.
        ArrayList<PermissionInfo> list = new ArrayList<>();
        list.add(new PermissionInfo(Manifest.permission.READ_PHONE_STATE, "电话", "识别来电，为来电播放你设置的铃声"));
        list.add(new PermissionInfo(Manifest.permission.ACCESS_FINE_LOCATION, "位置", "为活动页面提供所在城市"));
        list.add(new PermissionInfo(Manifest.permission.ACCESS_COARSE_LOCATION, "位置", "为活动页面提供所在城市"));
        return list;
    }

    @Override
    public RiskAverseStyle getStyle() {
        return null;
    }
}
