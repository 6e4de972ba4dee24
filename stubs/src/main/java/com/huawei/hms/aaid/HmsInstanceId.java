// Stand-in for Huawei HMS's HmsInstanceId (HMS can't be had): hands out the push token for an app id.
package com.huawei.hms.aaid;

import android.content.Context;

import standin.push.VendorRegistry;

public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws Exception {
        return VendorRegistry.register(context, "huawei", appId, scope);
    }
}
