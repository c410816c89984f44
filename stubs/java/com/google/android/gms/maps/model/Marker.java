/*
 * Stand-in for Google Play services maps' Marker (not served from Maven Central): a marker kept
 * by a stand-in GoogleMap, made from its MarkerOptions.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }
}
