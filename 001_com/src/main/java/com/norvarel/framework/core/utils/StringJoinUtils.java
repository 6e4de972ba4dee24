package com.norvarel.framework.core.utils;

public class StringJoinUtils {
    public static String join(String separator, Object[] items) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (i > 0) {
                    sb.append(separator);
                }
                // Null items print as "null"; a null array gives "".
                sb.append(items[i]);
            }
        }
        return sb.toString();
    }
}
