package com.norvarel.cydarex.ad;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * User and location values added to each CPC ad request (memberid, id_tkid, id_tuid, telephone,
 * nickname, key_latitude, key_longitude, key_location_time, key_location_city, user_token).
 */
public class AdParamStore {
    private static final Map<String, String> PARAMS = new ConcurrentHashMap<>();

    public static String get(String key) {
        return PARAMS.get(key);
    }

    /** Sets a value; null removes it. */
    public static void put(String key, String value) {
        // ConcurrentHashMap rejects null values, so a null value is turned into a removal. A null
        // key still throws.
        if (value == null) PARAMS.remove(key);
        else PARAMS.put(key, value);
    }
}
