package com.norvarel.framework.core.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * How long before now the time was: "刚刚", "N分钟前", "N小时前", "N天前" within a month,
     * then "MM-dd" in the same year and "yyyy-MM-dd" before it.
     */
    public static String formatInterval(Date now, Date time) {
        // Whole seconds, truncated. A time in the future gives a negative diff and takes the first
        // branch. For example, 5400 s gives 5400 / 3600 = 1 hour.
        long diff = (now.getTime() - time.getTime()) / 1000L;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 86400) {
            return diff / 3600 + "小时前";
        } else if (diff < 30 * 86400L) {
            return diff / 86400 + "天前";
        }
        Calendar a = Calendar.getInstance();
        a.setTime(now);
        Calendar b = Calendar.getInstance();
        b.setTime(time);
        String pattern = a.get(Calendar.YEAR) == b.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        // A new SimpleDateFormat per call, so no formatter is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(time);
    }
}
