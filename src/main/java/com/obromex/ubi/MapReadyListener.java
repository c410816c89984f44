/*
 * Starts loading the driver's data through loadDriver only once the map has finished loading.
 */
package com.obromex.ubi;

import com.google.android.gms.maps.GoogleMap;

class MapReadyListener implements GoogleMap.OnMapLoadedCallback {
	final GeofenceActivity activity;

    MapReadyListener(GeofenceActivity activity) {
        this.activity = activity;
    }

    public void onMapLoaded() {
        activity.loadDriver();
    }
}
