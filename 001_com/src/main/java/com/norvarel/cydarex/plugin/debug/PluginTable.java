/*
 * Keeps an ordered, de-duplicated set of plugin entries and renders them as one string, where each
 * entry is identified by plugin name, package, channel and host version. The entries store version
 * strings with the marker "unknown" normalised to empty, and they can test whether they apply to
 * given host and SDK versions by substring containment. createDefault is the factory that sets a
 * different hashSeed from the field default.
 */
package com.norvarel.cydarex.plugin.debug;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.LinkedHashSet;

public class PluginTable {
    /**
     * LinkedHashSet keeps insertion order for toString, and it drops an entry whose
     * equals/hashCode match an existing one, so entries differing only in sdkVersion collapse into
     * one.
     */
    public final HashSet<PluginEntry> entries = new LinkedHashSet<PluginEntry>();
    public int hashSeed = 0xABCD0000;
    public int bufferSize = 0x20000;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (PluginEntry entry : entries) {
            // Each entry becomes "0@[package-channel-hostVersion] ", with a trailing space after
            // the last one as well.
            sb.append(0).append("@[").append(entry.toString()).append("] ");
        }
        return sb.toString();
    }

    static PluginTable createDefault() {
        PluginTable table = new PluginTable();
        table.hashSeed = 0x0A1F2ED5;
        table.bufferSize = 0x20000;
        return table;
    }

    public static class PluginEntry {
        private String hostVersion;
        private String sdkVersion;
        public String pluginName;
        public String packageName;
        public String channel;

        public String getHostVersion() {
            return TextUtils.isEmpty(hostVersion) ? "unknown" : hostVersion;
        }

        public void setHostVersion(String hostVersion) {
            // Storing "unknown" as empty lets getHostVersion map it back to "unknown", and it
            // keeps the field non-null for the both-null check in matches.
            if ("unknown".equals(hostVersion)) {
                this.hostVersion = "";
            } else {
                this.hostVersion = hostVersion;
            }
        }

        public void setSdkVersion(String sdkVersion) {
            if ("unknown".equals(sdkVersion)) {
                this.sdkVersion = "";
            } else {
                this.sdkVersion = sdkVersion;
            }
        }

        public String getSdkVersion() {
            return TextUtils.isEmpty(sdkVersion) ? "unknown" : sdkVersion;
        }

        @Override
        public String toString() {
            // Uses the raw field, so an unset host version prints as "null" and one set to
            // "unknown" prints as empty.
            return packageName + "-" + channel + "-" + hostVersion;
        }

        @Override
        public int hashCode() {
            // A null field hashes to 0 and zeroes the whole product, but equal entries still hash
            // equally.
            return hashOf(pluginName) * hashOf(packageName) * hashOf(channel) * hashOf(hostVersion);
        }

        private static int hashOf(String s) {
            return s == null ? 0 : s.hashCode();
        }

        public boolean matches(String hostVer, String sdkVer) {

            // A version set through a setter is never null (a set "unknown" becomes empty), so
            // this rejects only entries whose versions were never set.
            if (this.hostVersion == null && this.sdkVersion == null) return false;
            boolean hostMatches = true;
            boolean sdkMatches = true;

            if (!TextUtils.isEmpty(this.hostVersion)) {
                hostMatches = this.hostVersion.contains(hostVer);
            }

            if (!TextUtils.isEmpty(this.sdkVersion)) {
                sdkMatches = this.sdkVersion.contains(sdkVer);
            }

            // This reduces to hostMatches && sdkMatches; an empty stored version matches anything.
            // For example, host "1.2.3" with sdk "" matches ("1.2", "x").
            return hostMatches && hostMatches == sdkMatches;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!PluginEntry.class.isInstance(o)) return false;
            PluginEntry other = ((PluginEntry) o);
            // sdkVersion is left out here and in hashCode, so it never distinguishes entries.
            return TextUtils.equals(other.pluginName, pluginName) &&
                    TextUtils.equals(other.packageName, packageName) &&
                    TextUtils.equals(other.channel, channel) &&
                    TextUtils.equals(other.hostVersion, hostVersion);
        }
    }

    /**
     * Plain data holder; nothing in this class reads or fills these fields.
     */
    public static class PackageHeader {
        public int flags;
        public byte[] signature;
        public int length;

        public byte[] nonce;
        public int offset;
        public byte[] salt;
        public byte[] payload;
        public int count;
        public int version;
        public byte[] digest;
        public int checksum;
    }
}
