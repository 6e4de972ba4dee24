/*
 * A process-wide key-value store reached through a lazily created singleton, so code can pass
 * objects by string key without holding a direct reference.
 */
package com.norvarel.feed.video.utils;

import android.text.TextUtils;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.HashMap;

public class SharedDataStore {

    private HashMap<String, Object> data;

    private static SharedDataStore instance = null;

    private SharedDataStore() {
        MethodBeat.i(4727);
        data = new HashMap<>();
        MethodBeat.o(4727);
    }

    public static SharedDataStore getInstance() {
        MethodBeat.i(4728);
        // The lock is taken only while no instance exists, and the inner check stops two racing
        // callers from each creating one.
        if (null == instance) {
            synchronized (SharedDataStore.class) {
                if (null == instance) {
                    instance = new SharedDataStore();
                }
            }
        }
        MethodBeat.o(4728);
        return instance;
    }

    public void put(String key, Object object) {
        MethodBeat.i(4729);
        // Null objects and empty keys are ignored, so put cannot clear a key; use remove for that.
        if (!TextUtils.isEmpty(key) && object != null) {
            data.put(key, object);
        }
        MethodBeat.o(4729);
    }

    public Object get(String key) {
        MethodBeat.i(4730);
        // An empty key returns null, the same result as a missing key.
        if (TextUtils.isEmpty(key)) {
            MethodBeat.o(4730);
            return null;
        }
        Object object = data.get(key);
        MethodBeat.o(4730);
        return object;
    }

    public void remove(String key) {
        MethodBeat.i(4731);
        if (!TextUtils.isEmpty(key)) {
            data.remove(key);
        }
        MethodBeat.o(4731);
    }
}
