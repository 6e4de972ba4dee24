package com.norvarel.open.biz.login.ui.util;

import android.content.Context;

import com.norvarel.framework.core.utils.PreferenceUtil;

/**
 * Reads the end time a CaptchaCountdown stored under a key.
 */
public class CountdownStore {
    /** True while the countdown runs; out[0] gets the milliseconds left. */
    public static boolean getRemaining(Context context, String key, long[] out) {
        // A key never stored reads as 0, so left is negative, out[0] is 0 and the result false.
        // out needs at least one slot.
        long left = PreferenceUtil.getLong(context, key, 0L) - System.currentTimeMillis();
        out[0] = Math.max(left, 0L);
        return left > 0;
    }
}
