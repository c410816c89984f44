/*
 * Stand-in for Google Play services maps' Polyline (not served from Maven Central): a line kept
 * by a stand-in GoogleMap, made from its PolylineOptions.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }
}
