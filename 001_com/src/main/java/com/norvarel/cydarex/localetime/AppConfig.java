package com.norvarel.cydarex.localetime;

/**
 * Build settings of the app.
 */
public class AppConfig {
    /** The build flavor: "dev", "pre" or "release" (this build). */
    public static String getFlavor() {
        // Fixed for this build, so checks for "dev" or "pre" never pass.
        return "release";
    }
}
