/*
 * Detects the device's vendor ROM from Build fields and system properties, and opens security or
 * settings screens. getSystemProperty reads a property by running getprop, and getEmuiVersion,
 * isMiui and isFlyme build on it. The other brand checks read Build.MANUFACTURER, BRAND or MODEL
 * directly. openDefaultAppsSettings checks with isIntentResolvable before launching, while
 * openSafeCenter tries fixed packages in order and catches failures. Every exit path calls
 * MethodBeat.o with the same number passed to MethodBeat.i on entry, so a new return must do the
 * same.
 */
package com.fenlano.bumblebee.common.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class RomUtils {

  /**
   * Takes the text after the first underscore and parses it as a number, so a value
   * "EmotionUI_8.0" gives 8.0. With no underscore, indexOf gives -1 and the whole string is
   * parsed. A null property or non-numeric text throws, is logged and yields 0.
   */
  public static double getEmuiVersion() {
    MethodBeat.i(2922);
    try {
      String emuiVersion = getSystemProperty("ro.build.version.emui");
      String version = emuiVersion.substring(emuiVersion.indexOf("_") + 1);
      double v = Double.parseDouble(version);
      MethodBeat.o(2922);
      return v;
    } catch (Exception e) {
      com.norvarel.platform.log.Logger.debug("RomUtils", e);
    }
    MethodBeat.o(2922);
    return 0;
  }

  /**
   * Returns only the first line of getprop output, or null when there is no output or the command
   * fails with an IOException. The finally block closes the reader and calls MethodBeat.o on both
   * paths.
   */
  public static String getSystemProperty(String propName) {
    MethodBeat.i(2923);
    String line;
    BufferedReader input = null;
    try {
      Process p = Runtime.getRuntime().exec("getprop " + propName);
      input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
      line = input.readLine();
      input.close();
    } catch (IOException ex) {
      com.norvarel.platform.log.Logger.debug("RomUtilsUnable to read sysprop " + propName, ex);
      return null;
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
          com.norvarel.platform.log.Logger.debug("RomUtilsException while closing InputStream", e);
        }
      }
      MethodBeat.o(2923);
    }
    return line;
  }

  public static boolean isOnePlus() {
    MethodBeat.i(2924);
    final boolean contains = Build.MANUFACTURER.contains("OnePlus");
    MethodBeat.o(2924);
    return contains;
  }

  public static boolean isHuawei() {
    MethodBeat.i(2925);
    final boolean contains = Build.MANUFACTURER.contains("HUAWEI");
    MethodBeat.o(2925);
    return contains;
  }

  public static boolean isMiui() {
    MethodBeat.i(2926);
    // TextUtils.isEmpty treats null as empty, so a failed read counts as not MIUI.
    final boolean empty = TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    MethodBeat.o(2926);
    return !empty;
  }

  public static boolean isVivoY71() {
    MethodBeat.i(2927);
    final boolean result = isVivo() && Build.MODEL.contains("Y71");
    MethodBeat.o(2927);
    return result;
  }

  public static boolean isHuaweiRne() {
    MethodBeat.i(2928);
    final boolean result = isHuawei() && Build.MODEL.contains("RNE-AL00");
    MethodBeat.o(2928);
    return result;
  }

  public static boolean isFlyme() {
    MethodBeat.i(2929);
    final String displayId = getSystemProperty("ro.build.display.id");
    if (TextUtils.isEmpty(displayId)) {
      MethodBeat.o(2929);
      return false;
    }
    // Lower-casing makes the match case-insensitive, so "Flyme" or "FLYME" also match.
    final boolean result = displayId.contains("flyme") || displayId.toLowerCase().contains("flyme");
    MethodBeat.o(2929);
    return result;
  }

  public static boolean is360() {
    MethodBeat.i(2930);
    final boolean result = Build.MANUFACTURER.contains("QiKU") || Build.MANUFACTURER.contains("360");
    MethodBeat.o(2930);
    return result;
  }

  public static boolean isOppo() {
    MethodBeat.i(2931);
    // String.contains is case-sensitive, so each listed spelling is checked separately and other
    // casings do not match.
    final boolean result = Build.MANUFACTURER.contains("OPPO") || Build.MANUFACTURER.contains("oppo");
    MethodBeat.o(2931);
    return result;
  }

  public static boolean isVivo() {
    MethodBeat.i(2932);
    final boolean result = Build.MANUFACTURER.contains("vivo") || Build.MANUFACTURER.contains("VIVO");
    MethodBeat.o(2932);
    return result;
  }

  public static boolean isVivoBrand() {
    MethodBeat.i(2933);
    // Unlike isVivo, this checks BRAND rather than MANUFACTURER and ignores case.
    final boolean anInt = Build.BRAND.toLowerCase().contains("vivo");
    MethodBeat.o(2933);
    return anInt;
  }

  /**
   * Launches the first of the two packages that has a launch intent; if neither has one, it opens
   * this app's details screen. Any exception, such as no matching activity, is printed and
   * ignored.
   */
  public static void openSafeCenter(Context context) {
    MethodBeat.i(2934);
    try {
      // 跳转到IQOO安全中心
      Intent mIntent = context.getPackageManager()
          .getLaunchIntentForPackage("com.iqoo.secure");
      if (mIntent != null) {
        context.startActivity(mIntent);
        MethodBeat.o(2934);
        return;
      }
      // 跳转到OPPO安全中心
      mIntent = context.getPackageManager()
          .getLaunchIntentForPackage("com.oppo.safe");
      if (mIntent != null) {
        context.startActivity(mIntent);
        MethodBeat.o(2934);
        return;
      }

      //无法确定是哪品牌机器
      //SDK9才支持
      Intent intent = new Intent();
      // Needed when context is not an Activity, since an activity started from outside one must
      // run in a new task.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      if (Build.VERSION.SDK_INT >= 9) {
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
      } else if (Build.VERSION.SDK_INT <= 8) {
        intent.setAction(Intent.ACTION_VIEW);
        intent.setClassName("com.android.settings",
            "com.android.settings.InstalledAppDetails");
        intent.putExtra("com.android.settings.ApplicationPkgName",
            context.getPackageName());
      }
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
    MethodBeat.o(2934);
  }


  public static boolean isIntentResolvable(Context context, Intent intent) {
    MethodBeat.i(2935);
    if (intent == null) {
      MethodBeat.o(2935);
      return false;
    } else {
      PackageManager packageManager = context.getPackageManager();
      // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which startActivity
      // requires, so a true result means the intent can be started.
      List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

      boolean b = resolveInfoList.size() > 0;
      MethodBeat.o(2935);
      return b;
    }
  }

  public static boolean openDefaultAppsSettings(Context context) {
    MethodBeat.i(2936);
    boolean ret = false;
    if (context != null) {
      Intent intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
      // Checking first avoids ActivityNotFoundException on devices without this screen; ret stays
      // false for a null context or an unresolved intent.
      if (isIntentResolvable(context, intent)) {
        context.startActivity(intent);
        ret = true;
      }
    }
    MethodBeat.o(2936);
    return ret;
  }

}
