/*
 * Stand-in for Google Play services maps' MarkerOptions (not served from Maven Central): the
 * position and title of a marker to add to a stand-in GoogleMap (icon and anchor are not drawn).
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }
}
