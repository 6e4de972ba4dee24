package com.norvarel.framework.core.location;

import android.content.Context;

import com.norvarel.framework.core.utils.PreferenceUtil;

/**
 * The last known position, kept in preferences under key_latitude, key_longitude,
 * key_location_city and key_location_time.
 */
public class LocationInfoModel {

    public static void put(Context context, double latitude, double longitude, String city) {
        // Stored as text, which LocationUtils parses back into doubles; the time is stored as a
        // long.
        PreferenceUtil.putValue(context, "key_latitude", String.valueOf(latitude));
        PreferenceUtil.putValue(context, "key_longitude", String.valueOf(longitude));
        PreferenceUtil.putValue(context, "key_location_city", city == null ? "" : city);
        // This is the time of saving, not of the fix.
        PreferenceUtil.putValue(context, "key_location_time", System.currentTimeMillis());
    }
}
