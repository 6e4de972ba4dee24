package com.norvarel.cydarex.plugin.utils;

public class PackageNameUtils {
    /** The last segment of a package name: "com.example.qlove" gives "qlove". */
    public static String getPackagePrefix(String packageName) {
        if (packageName == null) {
            // Null gives an empty prefix; a name with no dot is returned whole.
            return "";
        }
        int dot = packageName.lastIndexOf('.');
        return dot < 0 ? packageName : packageName.substring(dot + 1);
    }
}
