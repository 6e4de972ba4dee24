package com.norvarel.cydarex.lib.location.callback;

import com.norvarel.cydarex.lib.location.MapLocationModel;

public interface LocationCallback {
    /** The device's position, or null when none is known. */
    void onLocationResult(MapLocationModel locationModel);
}
