package com.norvarel.cydarex.lib.location;

import android.content.Context;

import com.norvarel.cydarex.lib.location.callback.LocationCallback;

public interface LocationService {
    void requestLocation(Context context, LocationCallback callback);
}
