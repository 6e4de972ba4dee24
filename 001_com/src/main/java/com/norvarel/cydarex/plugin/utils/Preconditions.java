package com.norvarel.cydarex.plugin.utils;

public class Preconditions {
    /**
     * Returns its argument, so the check can be used inline.
     */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static void checkAllNotNull(Object[] values) {
        checkNotNull(values);
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null) {
                // The message names the index of the first null found.
                throw new NullPointerException("argument " + i + " is null");
            }
        }
    }
}
