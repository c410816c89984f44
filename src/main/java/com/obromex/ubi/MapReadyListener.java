package com.obromex.ubi;

import com.google.android.gms.maps.h;

class MapReadyListener implements h {
	final GeofenceActivity activity;

    MapReadyListener(GeofenceActivity activity) {
        this.activity = activity;
    }

    /**
     * Loading the driver waits until this callback fires.
     */
    public void a() {
        activity.loadDriver();
    }
}
