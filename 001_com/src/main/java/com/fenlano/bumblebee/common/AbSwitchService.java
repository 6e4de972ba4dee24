/*
 * Registered through QkServiceDeclare as the UrlFilter implementation, with each filter method
 * passing its key straight to AbSwitchHelper and returning that result unchanged.
 */
package com.fenlano.bumblebee.common;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.filter.UrlFilter;

@QkServiceDeclare(
        api = UrlFilter.class
)
public class AbSwitchService implements UrlFilter {
    /**
     * UrlFilter
     * 根据实验key，判断当前设备是否拥有实验权限
     *
     * @param abKey
     * @return 是否有该权限
     */
    @Override
    public boolean isAllowed(String abKey) {
        MethodBeat.i(11677);
        boolean isEnable = AbSwitchHelper.isAbGroupEnabled(abKey);
        MethodBeat.o(11677);
        return isEnable;
    }

    /**
     * UrlFilter
     * 判断用户是否存在所属统计组中
     *
     * @param abKey
     * @return 是否有该权限
     */
    @Override
    public boolean isBlocked(String abKey) {
        MethodBeat.i(11678);
        // isAbDeviceHit returns true for an empty or unparsable stored list and when no switch has
        // the key, so true here does not require the device to be listed.
        boolean devicesKeys = AbSwitchHelper.isAbDeviceHit(abKey);
        MethodBeat.o(11678);
        return devicesKeys;
    }

    /**
     * UrlFilter
     * 判断功能开关是否开启
     *
     * @return 是否有该权限
     */
    @Override
    public boolean isTrusted(String filterKey) {
        MethodBeat.i(11679);
        // A feature missing from SwitchManager makes this false.
        boolean isEnable = AbSwitchHelper.isFeatureEnabled(filterKey);
        MethodBeat.o(11679);
        return isEnable;
    }
}
