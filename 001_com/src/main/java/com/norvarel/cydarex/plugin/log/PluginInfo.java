/*
 * Holds a plugin's name, version and optional md5 in public fields, with static factories that
 * mirror the two constructors. Equality and hashing use name and version only, so two instances
 * that differ only in md5 are equal and land on the same map key.
 */
package com.norvarel.cydarex.plugin.log;

public class PluginInfo {
    public String name;

    public String version;

    public String md5;

    public static PluginInfo create(String name, String version) {
        return new PluginInfo(name, version);
    }

    public static PluginInfo create(String name, String version, String md5) {
        return new PluginInfo(name, version, md5);
    }

    public PluginInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public PluginInfo(String name, String version, String md5) {
        this.name = name;
        this.version = version;
        this.md5 = md5;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PluginInfo that = (PluginInfo) o;

        // Null-safe comparison: two null names count as equal, and a null against a non-null name
        // does not.
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return version != null ? version.equals(that.version) : that.version == null;

    }

    @Override
    public int hashCode() {
        // md5 is left out here as in equals, which keeps hashCode consistent with equality.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (version != null ? version.hashCode() : 0);
        return result;
    }
}
