/*
 * Stand-in for Google Play services maps' CameraUpdateFactory (not served from Maven Central):
 * makes the camera moves a stand-in GoogleMap applies.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, Float.NaN);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // The padding is ignored here; the library keeps that many pixels clear at each map edge.
        return new CameraUpdate(bounds.getCenter(), Float.NaN);
    }
}
