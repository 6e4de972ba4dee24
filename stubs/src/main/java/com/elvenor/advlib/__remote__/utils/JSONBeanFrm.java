// Stand-in for the ad SDK's JSONBeanFrm (the SDK can't be had).
package com.elvenor.advlib.__remote__.utils;

public class JSONBeanFrm {
    public static boolean isEmpty(Object o) {
        return o == null;
    }
}
