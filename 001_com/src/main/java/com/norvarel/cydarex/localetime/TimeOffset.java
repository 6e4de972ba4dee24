package com.norvarel.cydarex.localetime;

/**
 * EventBus event posted by LocaleTimeTask when the clock state changes: NORMAL, DRIFTED (the
 * local clock is far from the server's) or RECOVERED (it is close again after a drift).
 */
public class TimeOffset {
    public static final int NORMAL = 1;
    public static final int DRIFTED = 2;
    public static final int RECOVERED = 3;

    /**
     * Holds one of the state constants above, not a time in milliseconds.
     */
    private final int offset;

    public TimeOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }
}
