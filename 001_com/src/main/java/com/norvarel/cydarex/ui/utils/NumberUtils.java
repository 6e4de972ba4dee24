package com.norvarel.cydarex.ui.utils;

import android.text.TextUtils;

/**
 * Checks and parses whole numbers written as text.
 */
public class NumberUtils {
    public static boolean isNumber(String text) {
        // Accepts an optional minus and digits only, with no plus, spaces or decimals.
        return !TextUtils.isEmpty(text) && text.matches("-?\\d+");
    }

    /** Returns 0 when the text is not a number. */
    public static long parseLong(String text) {
        try {
            // Null and out-of-range text also throw NumberFormatException here, so they give 0.
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
