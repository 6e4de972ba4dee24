package com.norvarel.framework.http.napi.util;

import android.os.Build;

import com.norvarel.framework.core.utils.NameValueUtils;

import java.util.List;

/**
 * The common device params every request carries (inside qdata for encoded requests).
 */
public class BasicParamsUtils {
    public static List<NameValueUtils.NameValuePair> getBasicParams() {
        // time changes on every call, so the sign differs between requests even when the params
        // are the same.
        return NameValueUtils.create()
                .append("os", "android")
                .append("os_version", Build.VERSION.RELEASE)
                .append("brand", Build.BRAND)
                .append("model", Build.MODEL)
                .append("time", System.currentTimeMillis())
                .build();
    }
}
