package com.norvarel.cydarex.plugin.utils;

public class EnvironmentUtils {
    /** True on the Dalvik VM (VM version 1.x), which has no ahead-of-time dex compilation. */
    public static boolean isLegacy() {
        String vm = System.getProperty("java.vm.version");
        // An unset property gives null, which counts as not legacy.
        return vm != null && vm.startsWith("1.");
    }
}
