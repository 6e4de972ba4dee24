package com.norvarel.framework.core.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder for the ordered name/value lists that requests send as query, form or qdata fields.
 * Values are kept as text; a null value stays null.
 */
public class NameValueUtils {
    /**
     * Insertion order is kept, and a repeated name stays as a separate pair.
     */
    private final List<NameValuePair> pairs = new ArrayList<>();

    public static NameValueUtils create() {
        return new NameValueUtils();
    }

    public static NameValueUtils init() {
        return create();
    }

    public NameValueUtils append(String name, Object value) {
        pairs.add(new NameValuePair(name, value));
        return this;
    }

    public NameValueUtils add(String name, Object value) {
        return append(name, value);
    }

    public NameValueUtils put(String name, Object value) {
        return append(name, value);
    }

    public List<NameValuePair> build() {
        // Returns the live list, so later appends show up in it.
        return pairs;
    }

    public static class NameValuePair {
        private final String name;
        private final String value;

        public NameValuePair(String name, Object value) {
            this.name = name;
            // Stored as text, e.g. 12 becomes "12" and true becomes "true". Null stays null rather
            // than becoming "null".
            this.value = value == null ? null : String.valueOf(value);
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
