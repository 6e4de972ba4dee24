/*
 * Holds a fixed table from integer keys to MetadataKey objects whose string is that same number,
 * and looks keys up in it. Numbers not in the table give null.
 */
package com.cydarex.media.frame;

import android.util.SparseArray;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class MetadataKeys {
    /**
     * Filled once in the static block and only read afterwards.
     */
    private static SparseArray<MetadataKey> keys = new SparseArray<MetadataKey>();

    static {
        MethodBeat.i(10720);
        // The table has fourteen entries, and numbers in the gaps, such as 6, 8 or 11, are absent.
        keys.put(1, new MetadataKey(String.valueOf(1)));
        keys.put(2, new MetadataKey(String.valueOf(2)));
        keys.put(3, new MetadataKey(String.valueOf(3)));
        keys.put(4, new MetadataKey(String.valueOf(4)));
        keys.put(5, new MetadataKey(String.valueOf(5)));
        keys.put(7, new MetadataKey(String.valueOf(7)));
        keys.put(9, new MetadataKey(String.valueOf(9)));
        keys.put(10, new MetadataKey(String.valueOf(10)));
        keys.put(13, new MetadataKey(String.valueOf(13)));
        keys.put(14, new MetadataKey(String.valueOf(14)));
        keys.put(18, new MetadataKey(String.valueOf(18)));
        keys.put(19, new MetadataKey(String.valueOf(19)));
        keys.put(24, new MetadataKey(String.valueOf(24)));
        keys.put(25, new MetadataKey(String.valueOf(25)));
        MethodBeat.o(10720);
    }

    /**
     * 获取
     *
     * @param index 索引
     * @return 键值
     */
    public static String getKey(int index) {
        MethodBeat.i(10719);
        // Example: index 9 finds the entry holding "9" and returns "9"; index 6 finds nothing, so
        // null is returned.
        MetadataKey metadataKey = keys.get(index);
        String key = metadataKey == null ? null : metadataKey.getKey();
        MethodBeat.o(10719);

        return key;
    }
}
