/*
 * Holds one global, mutable boolean flag that is false until set.
 */
package com.norvarel.cydarex.plugin;

public class DebugFlags {

    public static boolean debugMode = false;

}
