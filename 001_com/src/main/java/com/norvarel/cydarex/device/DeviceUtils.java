/*
 * Reads the Android ID from Settings.System on every call and caches the last non-empty result. If
 * the read throws or comes back empty, it returns that cache, which starts as an empty string.
 */
package com.norvarel.cydarex.device;

import android.provider.Settings;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;

import org.json.JSONObject;

public class DeviceUtils {
  private static String androidIdCache = "";
  public static boolean enabled = true;

  static final JSONObject extras = new JSONObject();

  public static String getAndroidId() {
    try {
      String string = Settings.System.getString(App.get().getContentResolver(), "android_id");
      if (!TextUtils.isEmpty(string)) {
        androidIdCache = string;
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    return androidIdCache;
  }
}
