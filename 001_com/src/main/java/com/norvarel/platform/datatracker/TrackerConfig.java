package com.norvarel.platform.datatracker;

import com.norvarel.framework.core.service.ServiceLocator;

public class TrackerConfig {
    private static final TrackerConfig INSTANCE = new TrackerConfig();

    public static TrackerConfig get() {
        return INSTANCE;
    }

    /**
     * The registered provider, or null when the app registers none.
     */
    public IDataTrackerProvider getProvider() {
        // Looked up on every call, not cached, so a provider registered later is seen.
        return ServiceLocator.getService(IDataTrackerProvider.class);
    }
}
