package com.norvarel.framework.http.napi.util;

public class Preconditions {
    /**
     * Returns obj, so the check can sit inline in an assignment.
     */
    public static <T> T checkNotNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }
}
