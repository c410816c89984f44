/*
 * Marks TripActivity's map as loaded when the Maps SDK reports it, then asks for a draw, which
 * still waits until a trip is held.
 */
package com.obromex.ubi;

import com.google.android.gms.maps.GoogleMap;

class TripMapLoadedCallback implements GoogleMap.OnMapLoadedCallback {
    final TripActivity activity;

    TripMapLoadedCallback(TripActivity tripActivity) {
        activity = tripActivity;
    }

    @Override
    public void onMapLoaded() {
        // The flag is set first so that updateMap sees the map as loaded.
        activity.mapLoaded = true;
        activity.updateMap();
    }
}
