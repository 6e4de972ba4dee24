package com.norvarel.framework.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.norvarel.framework.core.crypto.HashUtils;

import java.util.UUID;

/**
 * Device identity and build facts.
 */
public class DeviceUtils {
    /**
     * Set by getDeviceCode and guarded by that method's class lock.
     */
    private static String deviceCode;

    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The IMEI when the phone-state permission allows reading it, else "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * A stable id for this install: md5 of the Android id, or of a random UUID when there is none,
     * kept in preferences so it does not change.
     */
    public static synchronized String getDeviceCode(Context context) {
        if (!TextUtils.isEmpty(deviceCode)) {
            return deviceCode;
        }
        // A stored code wins over a recomputed one. It therefore stays the same even if the
        // Android id changes, or when the random seed would differ.
        SharedPreferences sp = context.getSharedPreferences("core_device", Context.MODE_PRIVATE);
        String code = sp.getString("device_code", "");
        if (TextUtils.isEmpty(code)) {
            String seed = getAndroidId(context);
            // Always 32 hex characters, whichever seed is used.
            code = HashUtils.hash(TextUtils.isEmpty(seed) ? UUID.randomUUID().toString() : seed);
            // apply writes asynchronously; meanwhile the static cache serves this process.
            sp.edit().putString("device_code", code).apply();
        }
        deviceCode = code;
        return code;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getOs() {
        return "android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isMiui() {
        // Either the manufacturer name or a non-empty version property is enough.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || !TextUtils.isEmpty(sysProp("ro.miui.ui.version.name"));
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    private static String sysProp(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            // A hidden class reached by reflection. Any failure gives null, which the callers
            // treat as absent.
            return (String) c.getMethod("get", String.class).invoke(null, key);
        } catch (Throwable e) {
            return null;
        }
    }
}
