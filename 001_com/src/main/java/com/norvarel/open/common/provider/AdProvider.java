/*
 * Answers the IAdProvider service, registered as a singleton, with fixed values: a constant app
 * id, a constant app name, and debug mode always off.
 */
package com.norvarel.open.common.provider;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.open.qbase.ad.IAdProvider;

@QkServiceDeclare(api = IAdProvider.class, singleton = true)
public class AdProvider implements IAdProvider {

    @Override
    public String getAppId() {
        return "YOUR_AD_APP_ID";
    }

    @Override
    public String getAppName() {
        return "趣铃声_android";
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }
}
