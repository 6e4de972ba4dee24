/*
 * Keeps playback positions in a static in-memory map keyed by the hashCode of the id, so they last
 * only while the process does. Empty ids are skipped on save and give 0 on read. Two ids with the
 * same hash share one entry.
 */
package com.norvarel.open.qbase.videoplayer.util;

import android.text.TextUtils;

import java.util.LinkedHashMap;

public class PlaybackHistory {
    private static LinkedHashMap<Integer, Long> positions = new LinkedHashMap<>();

    public static void savePosition(String id, long position) {
        if (!TextUtils.isEmpty(id)) {
            // A second save for the same id replaces the earlier position.
            positions.put(id.hashCode(), position);
        }
    }

    public static long getPosition(String id) {
        if (!TextUtils.isEmpty(id) && positions.containsKey(id.hashCode())) {
            return positions.get(id.hashCode());
        }
        // 0 means no stored position, so playback starts from the beginning.
        return 0;
    }

    public static void removePosition(String id) {
        // Unlike the other two methods there is no empty check here, so the id must not be null.
        positions.remove(id.hashCode());
    }

}
