/*
 * Static, process-wide caches keyed by long. values maps a token straight to a string. entries
 * maps an id to a CacheEntry that holds a token and a string. getEntryValue returns that string
 * only when the stored token matches the one asked for.
 */
package com.norvarel.feed.video.utils;

import android.util.LongSparseArray;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class ValueCache {
    private static LongSparseArray<CacheEntry> entries;

    private static LongSparseArray<String> values;

    static {
        MethodBeat.i(4702);
        entries = new LongSparseArray<>();
        values = new LongSparseArray<>();
        MethodBeat.o(4702);
    }

    public static void putValue(long token, String string) {
        MethodBeat.i(4696);
        // LongSparseArray.append is quickest for rising keys but still accepts any key, and it
        // replaces an existing one.
        values.append(token, string);
        MethodBeat.o(4696);
    }

    public static String getValue(long token) {
        MethodBeat.i(4697);
        String v = values.get(token, null);
        MethodBeat.o(4697);
        return v;
    }

    public static void removeValue(long token) {
        MethodBeat.i(4698);
        values.remove(token);
        MethodBeat.o(4698);
    }

    public static void putEntry(long token, long id, String string) {
        MethodBeat.i(4699);
        // Entries are keyed by id, so a later putEntry with the same id replaces both the token
        // and the value.
        entries.append(id, new CacheEntry(token, string));
        MethodBeat.o(4699);
    }

    public static String getEntryValue(long token, long id) {
        MethodBeat.i(4700);
        CacheEntry cacheEntry = entries.get(id, null);
        MethodBeat.o(4700);
        // A token mismatch counts as a miss, so a stale entry under a reused id returns null. For
        // example, after putEntry(7, 42, "a"), getEntryValue(8, 42) gives null and
        // getEntryValue(7, 42) gives "a".
        if (cacheEntry != null && cacheEntry.getToken() == token) {
            return cacheEntry.getValue();
        }
        return null;
    }

    public static void removeEntry(long id) {
        MethodBeat.i(4701);
        entries.remove(id);
        MethodBeat.o(4701);
    }

    public static class CacheEntry {
        private long token;
        private String value;

        public CacheEntry(long token, String value) {
            this.token = token;
            this.value = value;
        }

        public long getToken() {
            return token;
        }

        public String getValue() {
            return value;
        }
    }
}
