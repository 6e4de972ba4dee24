// Stand-in for the GeTui push SDK's PushManager (the SDK can't be had): its client id, the push fallback.
package com.igexin.sdk;

import android.content.Context;

import standin.push.VendorRegistry;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        VendorRegistry.register(context, "getui", context.getPackageName(), "getui");
    }

    public String getClientid(Context context) {
        return VendorRegistry.get(context, "getui");
    }
}
