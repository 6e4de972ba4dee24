package com.norvarel.framework.core.location;

public class Location {
    public double latitude;
    public double longitude;
    public String city;
    /**
     * Milliseconds since the epoch when it was saved, or 0 when never stored.
     */
    public long time;
}
