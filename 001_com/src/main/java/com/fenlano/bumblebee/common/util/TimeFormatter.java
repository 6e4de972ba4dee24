package com.fenlano.bumblebee.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Clock-style labels for durations given in milliseconds.
 */
public class TimeFormatter {

    /** "mm:ss:cc": minutes, seconds and hundredths (countdown digits). */
    public static String format(long millis) {
        // Negative input clamps to 0. For example 83456 ms gives "01:23:45".
        millis = Math.max(0, millis);
        return String.format(Locale.US, "%02d:%02d:%02d", millis / 60000, millis / 1000 % 60, millis / 10 % 100);
    }

    /** "mm:ss" (minutes run past 59). */
    public static String formatDuration(long millis) {
        return formatMinuteSecond(millis);
    }

    public static String formatMinuteSecond(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        // 3725000 ms gives "62:05"; minutes are never wrapped into hours.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatHourMinuteSecond(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** A publish time given in epoch seconds as "yyyy-MM-dd HH:mm" ("" when it is not a number). */
    public static String formatTime(String epochSeconds) {
        try {
            // Seconds are scaled to milliseconds; a null string also throws NumberFormatException
            // and gives "". Device time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(epochSeconds) * 1000));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
