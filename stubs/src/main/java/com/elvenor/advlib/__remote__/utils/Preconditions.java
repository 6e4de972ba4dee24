// Stand-in for the ad SDK's Preconditions (the SDK can't be had).
package com.elvenor.advlib.__remote__.utils;

public class Preconditions {
    public static boolean isNotBlank(String s) {
        return s != null && s.trim().length() > 0;
    }
}
