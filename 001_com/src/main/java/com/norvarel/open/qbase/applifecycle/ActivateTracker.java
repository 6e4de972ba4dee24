package com.norvarel.open.qbase.applifecycle;

/**
 * Which tracker versions receive the AppLife activate events.
 */
public enum ActivateTracker {
    /**
     * ALL covers both V2 and V3. The others name one tracker.
     */
    ALL, V2, V3
}
