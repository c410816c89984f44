/*
 * Stand-in for Google Play services maps' CameraUpdate (not served from Maven Central): a camera
 * move made by CameraUpdateFactory. A move to bounds centres on them and keeps the zoom (the
 * stand-in map has no size to fit them to).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;

    /** zoom is NaN to keep the camera's zoom. */
    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition current) {
        return new CameraPosition(target, Float.isNaN(zoom) ? current.zoom : zoom);
    }
}
