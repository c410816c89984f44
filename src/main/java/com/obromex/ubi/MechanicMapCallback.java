package com.obromex.ubi;

/**
 * Callback listener for the {@code GoogleMap} object. Refreshes
 * the mechanic markers on the map
 */
class MechanicMapCallback implements com.google.android.gms.maps.h {
	
	final FindMechanicActivity mechanicActivity;
	
	MechanicMapCallback(FindMechanicActivity activity) {
		mechanicActivity = activity;
	}

	@Override
	public void a() {
		// Markers are rebuilt from the current mechanics list when this callback fires.
		mechanicActivity.updateMarkers();
	}
}
