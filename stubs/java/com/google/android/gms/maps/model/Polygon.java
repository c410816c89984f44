/*
 * Stand-in for Google Play services maps' Polygon (not served from Maven Central): a polygon kept
 * by a stand-in GoogleMap, made from its PolygonOptions.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polygon {
    private final PolygonOptions options;

    public Polygon(PolygonOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }
}
