package com.norvarel.cydarex.plugin.utils;

/** Logs each check of a remote plugin against the one asked for and the host's versions. */
public class PluginReporter {
    public static void report(String wantedName, String wantedVersion, String appVersion,
                              String remoteName, String remoteVersion, String hostVersion) {
        // Only a debug log line, so nothing is recorded unless PluginLog is enabled.
        PluginLog.debug("PluginReporter", "check " + wantedName + "-" + wantedVersion + " (app " + appVersion
                + ") against remote " + remoteName + "-" + remoteVersion + " (host " + hostVersion + ")");
    }
}
