package com.norvarel.open.qbase.videoplayer.util;

import java.util.Locale;

/**
 * Formats a play time in milliseconds as mm:ss, or h:mm:ss from one hour on.
 */
public class TimeUtil {

    /**
     * Negative input counts as 0. Examples: 65000 gives "01:05" and 3725000 gives "1:02:05".
     * Minutes stay within 0–59 because whole hours are taken out first.
     */
    public static String formatTime(long ms) {
        long total = Math.max(0, ms) / 1000;
        long h = total / 3600;
        long m = total % 3600 / 60;
        long s = total % 60;
        // Locale.US keeps the digits ASCII whatever the device language.
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
