/*
 * Exact string tests on cold-start version names; "v1" and "v2" both count as one-or-later, and
 * null matches none of them.
 */
package com.norvarel.framework.coldstart;

/**
 * 冷启动版本比较管理
 */
public class ColdStartVersions {

    public static boolean isVersionZero(String version){
        return "v0".equals(version);
    }

    public static boolean isVersionOneOrLater(String version){
        return "v1".equals(version) || "v2".equals(version);
    }

    public static boolean isVersionTwo(String version){
        return "v2".equals(version);
    }
}
