/*
 * Looks up the runtime's current instruction-set name by reflection on dalvik.system.VMRuntime,
 * logs it, and keeps it in a static field so later calls return it directly.
 */
package com.norvarel.cydarex.plugin.utils;

import java.lang.reflect.Method;

public class InstructionSetUtils {
    private static String instructionSet = null;
    private static String cachedValue = null;

    public static String getInstructionSet() throws Exception {
        if (instructionSet != null) {
            return instructionSet;
        }

        Class<?> clazz = Class.forName("dalvik.system.VMRuntime");
        Method getRuntimeMethod = clazz.getDeclaredMethod("getCurrentInstructionSet");
        // The method is invoked with a null receiver because it is static. Reflection failures
        // propagate, and a null result leaves the cache empty, so the next call tries again.
        instructionSet = (String) getRuntimeMethod.invoke(null);

        PluginLog.log("QkAndPlugin", "getCurrentInstructionSet:" + instructionSet);

        return instructionSet;
    }
}
