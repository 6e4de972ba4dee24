// Stand-in for the vivo push SDK's PushClient (the SDK can't be had; obfuscated `d_2` points here). Needs the
// manifest meta-data com.vivo.push.app_id and com.vivo.push.api_key, as the real SDK does.
package com.vivo.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import standin.push.VendorRegistry;

public class PushClient {
    private final Context context;
    private boolean initialized;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushClient getInstance(Context context) {
        // A new instance on every call, unlike the vivo SDK's singleton, so initialized is not
        // kept between calls.
        return new PushClient(context);
    }

    public void initialize() {
        checkManifest();
        initialized = true;
    }

    public void checkManifest() {
        if (meta("com.vivo.push.app_id") == null || meta("com.vivo.push.api_key") == null) {
            throw new IllegalStateException("vivo push meta-data missing");
        }
    }

    public boolean isSupport() {
        return meta("com.vivo.push.app_id") != null;
    }

    public void turnOnPush(IPushActionListener listener) {
        int state = 0;
        try {
            VendorRegistry.register(context, "vivo", meta("com.vivo.push.app_id"), meta("com.vivo.push.api_key"));
        } catch (RuntimeException e) {
            state = 101;
        }
        if (listener != null) listener.onStateChanged(state);
    }

    public String getRegId() {
        return VendorRegistry.get(context, "vivo");
    }

    private String meta(String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle b = ai.metaData;
            Object v = b == null ? null : b.get(key);
            return v == null ? null : String.valueOf(v);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
