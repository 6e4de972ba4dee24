package com.norvarel.platform.datatracker;

import java.util.List;
import java.util.Map;

public interface TrackerService {
    void onEvent(Map map);

    void onEvent(TrackEvent event);

    /**
     * AbsTrackerService ignores elements that are not TrackEvent.
     */
    void onEvent(List list);
}
