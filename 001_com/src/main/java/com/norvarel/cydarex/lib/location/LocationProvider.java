package com.norvarel.cydarex.lib.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.norvarel.cydarex.lib.location.callback.LocationCallback;

/** Location from the system's last known fixes: the most accurate one across providers. */
public class LocationProvider {
    private static final LocationService SERVICE = new LocationService() {
        @SuppressLint("MissingPermission")
        @Override
        public void requestLocation(Context context, LocationCallback callback) {
            // A lower accuracy value means a tighter radius, so the most precise fix wins whatever
            // its age.
            Location best = null;
            // A missing location permission stops the scan, but a fix found before it is still
            // used; with none, the callback gets null.
            try {
                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                for (String provider : lm.getAllProviders()) {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getAccuracy() < best.getAccuracy())) {
                        best = l;
                    }
                }
            } catch (SecurityException ignored) {
            }
            MapLocationModel model = null;
            if (best != null) {
                model = new MapLocationModel();
                model.setLatitude(best.getLatitude());
                model.setLongitude(best.getLongitude());
                model.setAccuracy(best.getAccuracy());
                model.setAltitude(best.getAltitude());
                model.setSpeed(best.getSpeed());
            }
            // The callback runs on the caller's thread before requestLocation returns; model is
            // null when no provider had a fix.
            callback.onLocationResult(model);
        }
    };

    public static LocationService get() {
        return SERVICE;
    }
}
