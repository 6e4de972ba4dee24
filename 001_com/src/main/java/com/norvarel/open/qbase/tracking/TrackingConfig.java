package com.norvarel.open.qbase.tracking;

/**
 * Whether H5 track calls are sent at once instead of being batched.
 */
public class TrackingConfig {
    /**
     * Starts false, so track calls are batched until the flag is set.
     */
    private static volatile boolean immediateTrack;

    public static boolean isImmediateTrack() {
        return immediateTrack;
    }
}
