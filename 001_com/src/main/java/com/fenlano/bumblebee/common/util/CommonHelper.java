/*
 * Static helpers for count labels, URL query parsing and appending, per-day show counters,
 * location requests, version checks and process names. formatCount uses trimTrailingZeros, and
 * appendParams calls parseUrlParams to choose between "?" and "&". canShowToday and
 * incrementDailyCount share one SharedPrefs string of the form "millis,count" under the caller's
 * key, and both use isSameDay. Each method that calls MethodBeat.i calls MethodBeat.o with the
 * same id on every return path, so any new early return must call MethodBeat.o as well.
 */
package com.fenlano.bumblebee.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.norvarel.framework.core.location.LocationInfoModel;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.platform.log.Logger;
import com.norvarel.qu.open.web.support.PermissionHelper;
import com.norvarel.cydarex.lib.AppServices;
import com.norvarel.cydarex.lib.location.MapLocationModel;
import com.norvarel.cydarex.lib.location.callback.LocationCallback;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonHelper {
    /**
     * Counts of zero or less become "0". Counts from 10000 up to, but not including, 100000000
     * become ten-thousands rounded half-up to one decimal, with a "w" suffix. Anything else stays
     * the plain decimal string. For example, 123456 gives 12.3456, which rounds to 12.3 and
     * becomes "12.3w"; 20000 gives 2.0, which is trimmed to "2w"; 100000000 stays "100000000".
     */
    public static String formatCount(long count) {
        MethodBeat.i(3245);
        String mail_count = "" + count;
        if (count <= 0) {
            mail_count = "0";
        } else if (count >= 10000 && count < 100000000) {
            mail_count = "" + new BigDecimal((count / 10000.0) * 1).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            mail_count = trimTrailingZeros(mail_count) + "w";
        }
        MethodBeat.o(3245);
        return mail_count;
    }

    /**
     * 解析URL地址中的参数，封装返回列表
     */
    public static List<NameValueUtils.NameValuePair> parseUrlParams(String url) {
        MethodBeat.i(3246);
        NameValueUtils pairs = NameValueUtils.create();
        // Everything after the first "?" is treated as the query, so a URL with no "?", or with
        // nothing after it, yields an empty list.
        int index = url.indexOf("?");
        if (index >= 0 && url.length() > index + 1) {
            String param = url.substring(index + 1);
            // With several parameters, a piece lacking "=" or with an empty value is dropped, and
            // a value that contains another "=" keeps only the text up to it. For example,
            // "a=1&b=&c=2=3" gives a=1 and c=2.
            if (param.contains("&")) {
                String[] paramArr = param.split("&");
                for (String p : paramArr) {
                    if (p.contains("=")) {
                        String[] kvp = p.split("=");
                        if (kvp != null && kvp.length >= 2) {
                            pairs.append(kvp[0], kvp[1]);
                        } else {
                            continue;
                        }
                    }

                }
            } else if (param.contains("=")) {
                // A lone parameter keeps an empty value instead of being dropped, so "?a=" gives a
                // with "".
                String[] kvp = param.split("=");
                pairs.append(kvp[0], kvp.length < 2 ? "" : kvp[1]);
            }

        }
        List<NameValueUtils.NameValuePair> result = pairs.build();
        MethodBeat.o(3246);
        return result;
    }

    /**
     * 判断Android 系统的版本是否大于等于 M（包含）
     */
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 解析文本，使之高亮显示
     */
    public static SpannableStringBuilder highlightCoins(String text, int color) {
        MethodBeat.i(3247);
        // Only the first run of digits followed by 金币 is colored; in "领20金币再领5金币" only "20金币"
        // changes color.
        SpannableStringBuilder coinsSpannable = highlightText(text, "[0-9]+金币", color);
        MethodBeat.o(3247);
        return coinsSpannable;
    }

    /**
     * Only the first match of regex gets the color span, and later matches stay plain. A null or
     * empty src yields an empty builder, and the pattern is compiled again on every call.
     */
    public static SpannableStringBuilder highlightText(String src, String regex, int color) {
        MethodBeat.i(3248);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(src)) {
            ssb.append(src);
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(src);
            if (matcher.find()) {
                ssb.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        MethodBeat.o(3248);
        return ssb;
    }

    public static String trimTrailingZeros(String origin) {
        MethodBeat.i(3249);
        // Only strings with a "." after their first character are changed. Trailing zeros go
        // first, then any dot left at the end, so "12.50" becomes "12.5" and "3.00" becomes "3".
        // Strings such as "100" or ".5" are returned as they are.
        if (!TextUtils.isEmpty(origin) && origin.indexOf(".") > 0) {
            origin = origin.replaceAll("0+?$", "");
            origin = origin.replaceAll("[.]$", "");
        }
        MethodBeat.o(3249);
        return origin;
    }

    /**
     * Returns true when nothing is stored under key, when the stored time falls on another day, or
     * when today's stored count is below number. For example, "<today>,3" gives false for number 3
     * and true for number 4.
     */
    public static boolean canShowToday(String key, int number) {
        MethodBeat.i(3250);
        String timesString = SharedPrefs.getInstance().getString(key, "");
        if (TextUtils.isEmpty(timesString)) {
            MethodBeat.o(3250);
            return true;
        }

        int times = 0;
        long preTime = 0;
        // An unparsable time leaves preTime at 0, the epoch, which isSameDay treats as another
        // day, so the result is true. If only the count fails to parse, times stays 0.
        try {
            String timesArray[] = timesString.split(",");
            preTime = Long.parseLong(timesArray[0]);
            times = Integer.parseInt(timesArray[1]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (!isSameDay(preTime)) {
            MethodBeat.o(3250);
            return true;
        }

        if (times < number) {
            MethodBeat.o(3250);
            return true;
        }

        MethodBeat.o(3250);
        return false;
    }

    /**
     * Compares yyyy-MM-dd strings formatted in the default time zone, so the day changes at local
     * midnight.
     */
    private static boolean isSameDay(long preTime) {
        MethodBeat.i(3251);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String preDateString = simpleDateFormat.format(new Date(preTime));
        String nowDateString = simpleDateFormat.format(new Date());
        boolean isSameDay = TextUtils.equals(preDateString, nowDateString);
        MethodBeat.o(3251);
        return isSameDay;
    }


    /**
     * Writes back "now,count". A missing value, or one from an earlier day, resets the count to 1,
     * while a value from today adds 1 to its stored count; for example "<today>,2" becomes
     * "<now>,3".
     */
    public static void incrementDailyCount(String key) {
        MethodBeat.i(3252);
        String timesString = SharedPrefs.getInstance().getString(key, "");
        int times = 1;
        // preTime starts at now, so a missing value, a malformed one, or one without exactly two
        // parts is stored as now with count 1.
        long preTime = new Date().getTime();//now

        if (!TextUtils.isEmpty(timesString)) {
            try {
                String timesArray[] = timesString.split(",");
                if (timesArray != null && timesArray.length == 2) {
                    preTime = Long.parseLong(timesArray[0]);

                    if (!isSameDay(preTime)) {
                        preTime = new Date().getTime();
                    } else {
                        // The time is refreshed on every call, so the stored time follows the
                        // latest increment rather than the first one of the day.
                        preTime = new Date().getTime();
                        times = 1 + Integer.parseInt(timesArray[1]);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();

            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(preTime).append(",").append(times);
        String value = sb.toString();
        SharedPrefs.getInstance().putString(key, value);
        MethodBeat.o(3252);
    }

    public static boolean shouldIntercept(String url) {
        return false;
    }

    /**
     * Url后面 追加 params
     */
    public static String appendParams(String url, HashMap<String, String> params) {
        MethodBeat.i(3253);
        if (TextUtils.isEmpty(url)) {
            MethodBeat.o(3253);
            return null;
        }

        if (params == null || params.isEmpty()) {
            MethodBeat.o(3253);
            return url;
        }

        for (Map.Entry<String, String> entry : params.entrySet()) {
            List<NameValueUtils.NameValuePair> paramList = parseUrlParams(url);
            if (paramList != null && paramList.size() > 0) {
                url = url + "&" + entry.getKey() + "=" + entry.getValue();
            } else {
                url = url + "?" + entry.getKey() + "=" + entry.getValue();
            }
        }
        MethodBeat.o(3253);
        return url;
    }


    /**
     * 请求定位信息
     */

    public static void requestLocation(Activity activity) {
        MethodBeat.i(3254);
        // Without ACCESS_FINE_LOCATION the method returns at once and requests nothing.
        if (!PermissionHelper.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            MethodBeat.o(3254);
            return;
        }
        AppServices.getLocation().requestLocation(activity.getApplicationContext(), new LocationCallback() {
            @Override
            public void onLocationResult(MapLocationModel locationModel) {
                MethodBeat.i(3244);
                Logger.error("getLocation locationModel = " + locationModel);

                // A null result is only logged. A non-null result stores latitude, longitude and
                // city through LocationInfoModel, using the application context.
                if (locationModel != null) {
                    Logger.error("getLocation getLatitude = " + locationModel.getLatitude()
                            + " getLongitude = " + locationModel.getLongitude() + " city = " + locationModel.getCity());
                    LocationInfoModel.put(BaseApplication.getInstance().getApplicationContext(), locationModel.getLatitude(), locationModel.getLongitude(), locationModel.getCity());
                }
                MethodBeat.o(3244);
            }
        });

        MethodBeat.o(3254);
    }

    /**
     * 检查版本号段
     */
    public static boolean matchesVersionSegment(Context context, int versionSegment, String[] segmentValue) {
        MethodBeat.i(3255);
        String versionName = getVersionName(context);
        // versionSegment is a zero-based index into the dot-separated version name. With "3.12.0",
        // index 1 checks "12" against segmentValue, and an index past the last part gives false.
        String[] versionNumberParts = versionName.split("\\.");
        boolean isMatches = false;
        if (versionNumberParts.length > versionSegment) {
            String value = versionNumberParts[versionSegment];

            // Any equal entry makes the result true, and the loop still visits every entry.
            for (String v : segmentValue) {
                isMatches = isMatches || value.equals(v);
            }
        }
        MethodBeat.o(3255);
        return isMatches;
    }

    /**
     * 获取版本号
     */
    public static String getVersionName(Context context) {
        MethodBeat.i(3256);
        String versionName = "";
        try {
            // Any failure here is swallowed and leaves the empty string.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {

        }
        MethodBeat.o(3256);
        return versionName;
    }



    // Reads the process name from /proc/<pid>/cmdline
    public static String getProcessName(int pid) {
        MethodBeat.i(3257);
        BufferedReader reader = null;
        try {
            // cmdline holds NUL-separated arguments, so readLine returns the whole content. trim
            // then strips the trailing NUL, because NUL is below the space character.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            MethodBeat.o(3257);
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        MethodBeat.o(3257);
        return null;
    }
}
