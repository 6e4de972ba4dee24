package com.norvarel.open.qbase.feature;

import android.content.Context;

import com.norvarel.open.qbase.abswitch.FlagLoader;

/**
 * Loads the AB and feature-switch config once per process, on the first foreground start.
 */
public class FeatureManager {
    private static final FeatureManager INSTANCE = new FeatureManager();
    private boolean initialized;

    public static FeatureManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized and flagged before loading, so concurrent or repeated calls load only once, and
     * a failed load is not retried.
     */
    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        FlagLoader.loadFlags(context);
    }
}
