package com.norvarel.bridge;

import com.norvarel.bridge.function.ad.ICpcNativeProvider;

import cn.privenex.shell.ui.front.LotGameAdApiProxy;

public class ProviderFactory {
    private static ICpcNativeProvider cpcNativeProvider;

    /**
     * Synchronized so that concurrent first calls create only one proxy, which all later calls
     * share.
     */
    public static synchronized ICpcNativeProvider getCpcNativeProvider() {
        if (cpcNativeProvider == null) {
            cpcNativeProvider = new LotGameAdApiProxy();
        }
        return cpcNativeProvider;
    }
}
