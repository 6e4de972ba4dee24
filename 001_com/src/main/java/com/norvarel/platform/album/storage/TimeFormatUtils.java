/*
 * Turns a millisecond duration into a clock string: formatDuration builds an hours, minutes,
 * seconds and milliseconds string with the padding helpers, then trimDuration drops the
 * milliseconds and, when the hour is zero, the hour field.
 */
package com.norvarel.platform.album.storage;

/**
 * 对时长的处理工具类
 */

public class TimeFormatUtils {

    /**
     * 将毫秒时长格式化为时分秒
     */
    public static String formatDuration(int time) {
        // Zero or negative input returns this literal without going through trimDuration.
        if (time <= 0) {
            return "00:00:00.000";
        }

        String ret = "";

        int total = time / 1000;

        int ms = time % 1000;
        int second = total % 60;
        int minute = total / 60;

        if (total < 60) {
            ret = "00:00:" + padTwoDigits(second) + "." + padThreeDigits(ms);
        } else if (minute < 60) {
            second = second % 60;
            ret = "00:" + padTwoDigits(minute) + ":" + padTwoDigits(second) + "." + padThreeDigits(ms);
        } else {
            int hour = minute / 60;
            minute = minute % 60;
            // For 3723456 ms: total 3723, hour 1, minute 2, second 3, ms 456, giving 01:02:03.456,
            // which is trimmed to 01:02:03.
            second = total - hour * 3600 - minute * 60;
            ret = padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second) + "." + padThreeDigits(ms);
        }

        return trimDuration(ret);
    }

    public static String trimDuration(String baseStr) {
        String ret = baseStr.split("\\.")[0];// 去除尾部的毫秒数

        String[] parts = ret.split("\\:");

        // Only a 00 hour is removed, so 75000 ms becomes 01:15 while an hour or more keeps three
        // fields.
        if (parts[0].equals("00")) {
            ret = parts[1] + ":" + parts[2];
        }

        return ret;
    }

    public static String padTwoDigits(int value) {
        if (value >= 0 && value < 10) {
            return "0" + Integer.toString(value);
        } else {
            return "" + value;
        }
    }

    public static String padThreeDigits(int value) {
        if (value >= 0 && value < 10) {
            return "00" + Integer.toString(value);
        } else if (value >= 10 && value < 100) {
            return "0" + Integer.toString(value);
        } else {
            return "" + value;
        }
    }
}
