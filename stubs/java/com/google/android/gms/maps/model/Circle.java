/*
 * Stand-in for Google Play services maps' Circle (not served from Maven Central): a circle kept
 * by a stand-in GoogleMap, made from its CircleOptions.
 */
package com.google.android.gms.maps.model;

public final class Circle {
    private final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }

    public LatLng getCenter() {
        return options.center;
    }

    public double getRadius() {
        return options.radius;
    }
}
