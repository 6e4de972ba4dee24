/*
 * Static helpers for a bridge layer: checking whether a package is installed, assembling app and
 * system description objects from device, network, screen and step-sensor sources, and launching a
 * web activity or a deep link through intents. buildAppInfo gets coordinates through getLocation,
 * which keeps a class-wide Location and the time it was fetched, so calls within five minutes
 * reuse one lookup. Each method calls MethodBeat.i on entry and MethodBeat.o with the same number
 * before each of its returns.
 */
package com.norvarel.bridge.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.norvarel.bridge.BridgeConstants;
import com.norvarel.bridge.BridgeHost;
import com.norvarel.bridge.R;
import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.base.model.ApiResponse;
import com.norvarel.bridge.function.step.StepCounterManager;
import com.norvarel.framework.core.location.Location;
import com.norvarel.framework.core.location.LocationUtils;
import com.norvarel.framework.core.utils.DeviceUtils;
import com.norvarel.framework.core.utils.DtuUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.List;

/** 工具类。 */
public class BridgeUtils {

  /**
   * Last Location returned by LocationUtils, shared by all callers; if that lookup returned null,
   * the next getLocation call fetches again.
   */
  private static Location cachedLocation;
  /**
   * Wall-clock milliseconds of the last fetch; 0 until getLocation first runs.
   */
  private static long lastLocationTime = 0;

  /**
   * check the app is installed
   */
  public static boolean isPackageInstalled(Context context,String packageName) {
    MethodBeat.i(10542);
    // A null or empty name or a null context gives false before PackageManager is touched.
    if (packageName == null || packageName.isEmpty() || context ==null){
      MethodBeat.o(10542);
      return false;
    }
    PackageManager packageManager = context.getPackageManager();
    // Flag 0 asks for plain PackageInfo entries; the loop below matches packageName by exact,
    // case-sensitive equality, so "com.Example" does not match "com.example".
    List<PackageInfo> packageInfo = packageManager.getInstalledPackages(0);
    if (packageInfo == null || packageInfo.isEmpty()){
      MethodBeat.o(10542);
      return false;
    }
    for (int i = 0; i < packageInfo.size(); i++) {
      if (packageName.equals(packageInfo.get(i).packageName)) {
        MethodBeat.o(10542);
        return true;
      }
    }
    MethodBeat.o(10542);
    return false;
  }

  /**
   * 当前调用app信息
   */
  public static ApiResponse.AppInfo buildAppInfo(Context context) {
    MethodBeat.i(10543);
    ApiResponse.AppInfo appInfo = new ApiResponse.AppInfo();
    appInfo.packageId = DtuUtils.getPackageInfo(context).packageName;
    appInfo.network = NetworkUtil.getNetworkType(context);
    // The id field gets the user-visible application label loaded through the PackageManager, not
    // a package name.
    appInfo.id = context
        .getApplicationInfo()
        .loadLabel(context.getPackageManager())
        .toString();
    appInfo.nativeId = BridgeHost.getNativeId();
    appInfo.versionCode = String.valueOf(DtuUtils.getVersionCode());
    appInfo.versionName = DtuUtils.getVersionName();
    appInfo.countSensor = StepCounterManager.getInstance().getStepSensorFlag();
    // The location may be up to five minutes old; when it is null, lat and lon keep whatever
    // ApiResponse.AppInfo initializes them to.
    Location location = getLocation();
    if (location != null) {
      appInfo.lat = String.valueOf(location.latitude);
      appInfo.lon = String.valueOf(location.longitude);
    }
    MethodBeat.o(10543);
    return appInfo;
  }

  /**
   * 系统信息。
   */
  public static ApiResponse.SystemInfo buildSystemInfo(Context context) {
    MethodBeat.i(10544);
    ApiResponse.SystemInfo systemInfo = new ApiResponse.SystemInfo();
    systemInfo.os = DeviceUtils.getOs();
    systemInfo.osVersion = DeviceUtils.getOsVersion();
    systemInfo.model = DeviceUtils.getModel();
    systemInfo.brand = DeviceUtils.getBrand();
    // Display scale factor from DisplayMetrics, such as 2.0 or 3.0, not dots per inch.
    systemInfo.density = context.getResources().getDisplayMetrics().density;
    systemInfo.height = ScreenUtil.getScreenHeight(context);
    systemInfo.width = ScreenUtil.getScreenWidth(context);
    systemInfo.deviceCode = DeviceUtils.getDeviceCode(context);
    systemInfo.dtu = DtuUtils.getDtu(context);
    // phoneNumber and imsi come from this package's own DeviceUtils, written fully qualified
    // because the imported framework DeviceUtils has the same simple name.
    systemInfo.phoneNumber = com.norvarel.bridge.util.DeviceUtils.getPhoneNumber(context);
    systemInfo.androidID = DeviceUtils.getAndroidId(context);
    systemInfo.imsi = com.norvarel.bridge.util.DeviceUtils.getImsi(context);
    MethodBeat.o(10544);
    return systemInfo;
  }

  /** 打开WebView Activity */
  public static void openWebView(Context context, ApiRequest.WebViewOptions options) {
    MethodBeat.i(10545);
    String url = options.url;
    int mode = options.mode;

    // The activity class is chosen by options.engine; a null result launches nothing and reports
    // nothing to the caller.
    Class clazz = BridgeHost.getWebActivityClass(options.engine);
    if (clazz == null) {
      MethodBeat.o(10545);
      return;
    }
    Intent intent = new Intent(context, clazz);
    intent.putExtra(BridgeConstants.EXTRA_URL, url);
    intent.putExtra(BridgeConstants.EXTRA_MODE, mode);
    intent.putExtra(BridgeConstants.EXTRA_FROM_BRIDGE, true);
    intent.putExtra(BridgeConstants.EXTRA_TRANSLUCENT_STATUS_BAR, options.translucentStatusBarEnable);
    // Both bar colors are passed as R.color resource ids, not resolved color ints, so the
    // receiving activity has to resolve them.
    intent.putExtra(BridgeConstants.EXTRA_STATUS_BAR_COLOR, R.color.q_bridge_bg_system_bar);
    intent.putExtra(BridgeConstants.EXTRA_TITLE_BAR_COLOR, R.color.q_bridge_white_ff);

    // Only mode 2 adds launch flags; every other mode starts the activity with the extras alone.
    if (mode == 2) {
      if (Build.VERSION.SDK_INT >= 21) {
        intent.addFlags(0x00080000);
      } else {
        intent.addFlags(0x00080000);
      }

      // 该url首次打开时记录下来，并允许新建任务
      if (!StringRegistry.contains(url)) {
        StringRegistry.add(url);
        // So the first mode-2 open of a url gets both flags and later opens of that url get only
        // 0x00080000, decided by StringRegistry.contains.
        intent.addFlags(0x08000000);
      }
    }
    context.startActivity(intent);
    MethodBeat.o(10545);
  }

  /**
   * 唤起deeplink（内部自带深度检查，不必外部检查链接有效性）
   */
  public static boolean openDeepLink(Context appContext, String targetUrl) {
    MethodBeat.i(10546);
    // Null context, null or empty url, or a url without BridgeConstants.DEEPLINK_PREFIX all return
    // false without any launch attempt.
    if (appContext == null || TextUtils.isEmpty(targetUrl)) {
      MethodBeat.o(10546);
      return false;
    }
    if (!targetUrl.startsWith(BridgeConstants.DEEPLINK_PREFIX)) {
      MethodBeat.o(10546);
      return false;
    }
    Uri uri = Uri.parse(targetUrl);
    // ACTION_VIEW lets the system pick the handler for the uri; FLAG_ACTIVITY_NEW_TASK lets the
    // launch work from an application context rather than an activity.
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    boolean opened = false;
    // Any exception, such as ActivityNotFoundException when nothing handles the uri, is swallowed
    // and gives false; true only means startActivity returned.
    try {
      appContext.startActivity(intent);
      opened = true;
    } catch (Exception ignored) {
    }
    MethodBeat.o(10546);
    return opened;
  }

  /**
   * 获取位置信息：没有缓存或缓存已超过5分钟时重新获取，否则返回缓存的位置。
   */
  private static Location getLocation() {
    MethodBeat.i(10547);
    if (cachedLocation == null) {
      cachedLocation = LocationUtils.getLocation();
      lastLocationTime = System.currentTimeMillis();
    } else if ((System.currentTimeMillis() - lastLocationTime) > (5 * 60 * 1000)) {
      cachedLocation = LocationUtils.getLocation();
      lastLocationTime = System.currentTimeMillis();
    }
    Location location = cachedLocation;
    MethodBeat.o(10547);
    return location;
  }
}
