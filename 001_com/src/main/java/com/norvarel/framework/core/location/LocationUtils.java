package com.norvarel.framework.core.location;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.PreferenceUtil;

/**
 * Reads the position saved by LocationInfoModel.
 */
public class LocationUtils {

    /**
     * {latitude, longitude}, or null when no position was saved.
     */
    public static double[] getLocation(Context context) {
        if (context == null) {
            return null;
        }
        // Both coordinates must be present. A missing one, or text that does not parse, gives null
        // rather than half a position.
        String lat = PreferenceUtil.getString(context, "key_latitude", "");
        String lon = PreferenceUtil.getString(context, "key_longitude", "");
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
            return null;
        }
        try {
            return new double[]{Double.parseDouble(lat), Double.parseDouble(lon)};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Location getLocation() {
        // Null before the Application is set, which makes this method return null too.
        Context context = App.get();
        double[] values = getLocation(context);
        if (values == null) {
            return null;
        }
        Location location = new Location();
        location.latitude = values[0];
        location.longitude = values[1];
        // City is "" and time is 0 when they were never stored.
        location.city = PreferenceUtil.getString(context, "key_location_city", "");
        location.time = PreferenceUtil.getLong(context, "key_location_time", 0L);
        return location;
    }
}
