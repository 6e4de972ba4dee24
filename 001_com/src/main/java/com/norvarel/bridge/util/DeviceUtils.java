/*
 * Device and system queries as static helpers that an app passes a Context into: phone number,
 * IMSI, root check, installed package names, URI handler lookup, clipboard access, permission
 * checks and requests, SIM operator type, battery level and charging state, and vibration. Each
 * public method is independent of the others, apart from canOpenUri building on two private query
 * helpers and the shared imsi cache read and written by getImsi. Every method brackets its work
 * with MethodBeat.i and MethodBeat.o calls carrying the same numeric id.
 */
package com.norvarel.bridge.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.norvarel.open.averse.RiskAverseManager;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {
    /**
     * Cache for getImsi. It starts empty, so the first call with a usable Context queries the
     * telephony service, and later calls return the stored value.
     */
    public static String imsi = "";

    /**
     * 获取手机号码
     */
    public static String getPhoneNumber(Context context) {
        // Every return path below calls MethodBeat.o with this same id before leaving, so each
        // entry call is matched by exactly one exit call, including early returns.
        MethodBeat.i(10504);
        TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Without the READ_PHONE_NUMBERS grant the method returns an empty string and never asks
        // the telephony service.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
            MethodBeat.o(10504);
            return "";
        }
        MethodBeat.o(10504);
        return tMgr.getLine1Number();

    }

    /**
     * 是否被root
     */
    public static boolean isDeviceRooted() {
        MethodBeat.i(10505);
        String separator = ":";
        String path = System.getenv("PATH");
        if (!TextUtils.isEmpty(path)) {
            // PATH is split on ':' and each entry is probed for an "su" file. For example,
            // "/sbin:/system/bin" checks "/sbin/su" and then "/system/bin/su", stopping at the
            // first hit.
            String[] paths = path.split(separator);
            if (paths.length > 0) {
                for (String p : paths) {
                    File file = new File(p + "/su");
                    boolean isFile = file.isFile();
                    boolean canExecute = file.canExecute();
                    // The file must be both a regular file and executable. A directory named su,
                    // or an su file without execute permission, is skipped.
                    if (isFile && canExecute) {
                        MethodBeat.o(10505);
                        return true;
                    }
                }
            }
        }
        MethodBeat.o(10505);
        return false;
    }

    /**
     * IMSI
     */
    public static String getImsi(Context context) {
        MethodBeat.i(10506);
        // A null Context cannot query anything, so whatever is cached is returned, possibly the
        // initial empty string.
        if (context == null) {
            MethodBeat.o(10506);
            return imsi;
        } else if (TextUtils.isEmpty(imsi)) {
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imsi = telephonyManager.getSubscriberId();
            }
        }
        MethodBeat.o(10506);
        return imsi;
    }

    /**
     * 获取用户安装的应用包名
     */
    @SuppressLint("NewApi")
    public static ArrayList<String> getInstalledPackageNames(Context pContext) {
        MethodBeat.i(10507);
        if (pContext == null) {
            ArrayList<String> arrayList = new ArrayList<String>();
            MethodBeat.o(10507);
            return arrayList;
        }
        ArrayList<String> result = new ArrayList<String>();

        // Any Throwable is caught and printed, so the caller gets the names gathered so far,
        // possibly an empty list, instead of an exception.
        try {
            PackageManager mPackageManager = pContext.getPackageManager();
            List<ApplicationInfo> mListApplicationInfo = mPackageManager
                    .getInstalledApplications(PackageManager.GET_META_DATA);

            // No filtering by ApplicationInfo flags is done, so every entry the package manager
            // returns is added.
            for (ApplicationInfo applicationInfo : mListApplicationInfo) {
                result.add(applicationInfo.packageName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        MethodBeat.o(10507);
        return result;
    }

    /**
     * 能否打开 Scheme
     */
    public static boolean canOpenUri(Context pContext, String scheme) {
        MethodBeat.i(10508);
        List<ResolveInfo> activityList = queryViewActivities(pContext, scheme);
        // True when at least one activity can handle an ACTION_VIEW intent for the given URI.
        boolean ret = activityList.size() > 0;
        MethodBeat.o(10508);
        return ret;
    }

    private static List<ResolveInfo> queryViewActivities(Context pContext,
                                                         String scheme) {
        MethodBeat.i(10509);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(scheme);
        intent.setData(uri);
        List<ResolveInfo> resInfoList = queryIntentActivities2(pContext,
                intent);

        MethodBeat.o(10509);
        return resInfoList;
    }

    private static List<ResolveInfo> queryIntentActivities2(Context pContext,
                                                            Intent pIntent) {
        MethodBeat.i(10510);
        List<ResolveInfo> resInfoList = null;

        try {
            // The thrown NullPointerException is caught by the handler below, so null arguments
            // make this method return null rather than propagate.
            if (pContext == null || pIntent == null) {
                NullPointerException e = new NullPointerException(
                        "Arguments cannot be null!");
                MethodBeat.o(10510);
                throw e;
            }
            PackageManager mPackageManager = pContext.getPackageManager();

            // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the
            // ones an implicit startActivity would consider.
            resInfoList = mPackageManager.queryIntentActivities(pIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        MethodBeat.o(10510);
        return resInfoList;
    }

    /**
     * 复制文字到剪贴板
     */
    public static void copyToClipboard(Context context, String text) {
        MethodBeat.i(10511);

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A plain-text clip with no label replaces the current primary clip, and the toast
        // confirms the copy to the user.
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
        MethodBeat.o(10511);
    }

    /**
     * 获取剪贴板文字
     */
    @SuppressLint("NewApi")
    public static String getClipboardText(Context context) {
        MethodBeat.i(10512);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard.hasPrimaryClip()) {
            ClipData clipData = clipboard.getPrimaryClip();
            // Only the first item of the clip is read. An item without text yields an empty string
            // through the null check below.
            ClipData.Item item = clipData.getItemAt(0);
            CharSequence itemText = item.getText();
            String text = itemText == null ? "" : itemText.toString();
            MethodBeat.o(10512);
            return text;
        }
        MethodBeat.o(10512);
        return "";
    }

    /**
     * 判断是否有权限
     */
    public static boolean hasPermission(
            Context context
            , String permission) {
        MethodBeat.i(10513);
        if (context == null) {
            MethodBeat.o(10513);
            return false;
        }

        int perm = context.getPackageManager().checkPermission(
                permission, context
                        .getPackageName());
        // Any result other than PERMISSION_DENIED counts as granted.
        if (perm == PackageManager.PERMISSION_DENIED) {
            Log.w("bridge-permission", "required permission not granted . permission = " + permission);
            MethodBeat.o(10513);
            return false;
        }

        MethodBeat.o(10513);
        return true;
    }

    /**
     * 请求权限
     */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        MethodBeat.i(10514);
        if (activity == null) {
            MethodBeat.o(10514);
            return;
        }

        // Runtime permission requests exist only from API 23. Below that the call does nothing.
        // Results arrive through the activity's onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RiskAverseManager.requestPermissions(activity, permissions, requestCode);
        }
        MethodBeat.o(10514);
    }

    /**
     * 获取运营商类型
     *
     * @return 1 移动  2 联通  3 电信 4 其他 5 未知或获取失败
     */
    public static int getSimOperatorType(Context context) {
        MethodBeat.i(10515);
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simOperator = tm.getSimOperator();
            // The operator code is compared as an exact string. For example, "46001" matches the
            // second branch and gives 2, while any other non-empty code falls through to 4.
            if (TextUtils.isEmpty(simOperator)) {
                MethodBeat.o(10515);
                return 5;
            } else if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46004")
                    || simOperator.equals("46007")) {
                MethodBeat.o(10515);
                return 1;
            } else if (simOperator.equals("46001") || simOperator.equals("46006") || simOperator.equals("46009")) {
                MethodBeat.o(10515);
                return 2;
            } else if (simOperator.equals("46003") || simOperator.equals("46005") || simOperator.equals("46011")) {
                MethodBeat.o(10515);
                return 3;
            } else {
                MethodBeat.o(10515);
                return 4;
            }
        } catch (Exception e) {
            // A failure while getting the service or reading the operator also ends in 5, the same
            // as an empty operator code.
            e.printStackTrace();
        }
        MethodBeat.o(10515);
        return 5;
    }

    /**
     * 获取电池电量信息
     */
    public static float getBatteryLevel(Context context) {
        MethodBeat.i(10516);
        // Passing a null receiver registers nothing and just returns the current sticky battery
        // broadcast.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            MethodBeat.o(10516);
            return 0;
        }

        // The cast to float before dividing avoids integer division. A level of 45 on a scale of
        // 100 gives 0.45, a fraction rather than a percentage.
        float percentage = (float)intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) /
                intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        MethodBeat.o(10516);
        return percentage;
    }

    /**
     * 充电状态
     * @return 3 : Charging by USB; 2 : Charging by AC; 1 : Not charging; 0 : Unknown
     */
    public static int getChargingState(Context context){
        MethodBeat.i(10517);
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            MethodBeat.o(10517);
            return 0;
        }

        // Only a CHARGING status counts. Full or discharging statuses give 1, and a plug type
        // other than AC or USB gives 0.
        if (isCharging(intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0))) {
            switch (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    // charging by AC
                    MethodBeat.o(10517);
                    return 2;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    // charging by USB
                    MethodBeat.o(10517);
                    return 3;
                default:
                    MethodBeat.o(10517);
                    return 0;
            }
        } else {
            MethodBeat.o(10517);
            // as "not charging"
            return 1;
        }
    }

    private static boolean isCharging(final int state) {
        return state ==BatteryManager.BATTERY_STATUS_CHARGING;
    }

    /**
     * 振动
     */
    public static void vibrate(Context context, long ms){
        MethodBeat.i(10518);
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator==null){
            MethodBeat.o(10518);
            return;
        }
        // The vibration length is in milliseconds.
        vibrator.vibrate(ms);
        MethodBeat.o(10518);
    }

}
