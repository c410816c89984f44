/*
 * Stand-in for Google Play services maps' LatLng (not served from Maven Central): a plain
 * latitude/longitude pair with only the members this app uses.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
