/*
 * Orders plugin entries, remote plugins and plugin packages by a three-part dotted version,
 * placing higher versions first. Two objects are compared only when both are the same one of these
 * types and their names match ignoring case. Any other pair compares as equal.
 */
package com.norvarel.cydarex.plugin.debug;

import android.text.TextUtils;

import com.norvarel.cydarex.plugin.PluginPackage;
import com.norvarel.cydarex.plugin.RemotePlugin;

import java.util.Comparator;

public class VersionComparator implements Comparator<Object> {
    @Override
    public int compare(Object o1, Object o2) {
        // For table entries, packageName decides whether the two are comparable, and the channel
        // field is the version compared.
        if (o1 instanceof PluginTable.PluginEntry && o2 instanceof PluginTable.PluginEntry) {
            if (((PluginTable.PluginEntry) o1).packageName.equalsIgnoreCase(((PluginTable.PluginEntry) o2).packageName)) {
                return compareVersions(((PluginTable.PluginEntry) o1).channel, ((PluginTable.PluginEntry) o2).channel);
            }
        } else if (o1 instanceof RemotePlugin && o2 instanceof RemotePlugin) {
            if (((RemotePlugin) o1).name.equalsIgnoreCase(((RemotePlugin)o2).name)) {
                return compareVersions(((RemotePlugin)o1).version, ((RemotePlugin)o2).version);
            }
        } else if (o1 instanceof PluginPackage && o2 instanceof PluginPackage) {
            if (((PluginPackage) o1).pluginName.equalsIgnoreCase(((PluginPackage) o2).pluginName)) {
                return compareVersions(((PluginPackage) o1).version, ((PluginPackage) o2).version);
            }
        }

        return 0;
    }

    /**
     * 版本对比
     * @return 1 or -1 or 0
     */
    private static int compareVersions(String version1, String version2) {
        // Compares major, then minor, then patch, returning -1 when version1 is higher, so sorting
        // puts newer versions first. For 1.10.0 against 1.9.5, the majors tie and 10 > 9 gives -1,
        // so 1.10.0 sorts first.
        long[] v1 = parseVersionParts(version1);
        long[] v2 = parseVersionParts(version2);

        int result = 0;

        if (v1[0] == v2[0]) {
            if (v1[1] == v2[1]) {
                if (v1[2] == v2[2]) {
                    result = 0;
                } else if (v1[2] >= v2[2]) {
                    result = -1;
                } else {
                    result = 1;
                }
            } else if (v1[1] >= v2[1]) {
                result = -1;
            } else {
                result = 1;
            }
        } else if (v1[0] >= v2[0]) {
            result = -1;
        } else {
            result = 1;
        }

        return result;
    }

    /**
     * Splits on dots and keeps at most the first three parts. Empty input, and any part that is
     * not a whole number, counts as 0, so 2.x.7.1 becomes 2, 0, 7 and 1.2 becomes 1, 2, 0.
     */
    private static long[] parseVersionParts(String version) {
        long[] versions = {0L, 0L, 0L};

        if (TextUtils.isEmpty(version)) {
            return versions;
        }

        String[] parts = version.split("\\.");

        if (parts == null || parts.length <= 0) {
            return versions;
        }

        versions[0] = parseLongOr(parts[0], 0);

        if (parts.length > 1) {
            versions[1] = parseLongOr(parts[1], 0);
        }

        if (parts.length > 2) {
            versions[2] = parseLongOr(parts[2], 0);
        }

        return versions;
    }

    /**
     * Returns dft when content is null, is not a whole number, or overflows a long.
     */
    private static long parseLongOr(String content, long dft) {
        try {
            return Long.parseLong(content);
        } catch (Throwable e) {

        }

        return dft;
    }
}
