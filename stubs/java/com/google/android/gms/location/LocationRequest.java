/*
 * Stand-in for Google Play services' LocationRequest (not served from Maven Central): the
 * interval and priority the stand-in fused location API asks Android's LocationManager for.
 */
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval = 3600000L;
    long fastestInterval = 600000L;
    int priority = 102;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        // Negative values are not rejected here, as they are in the library.
        interval = millis;
        return this;
    }

    /** Kept only: Android's LocationManager takes one interval. */
    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
