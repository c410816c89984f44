package com.obromex.ubi;

/**
 * Callback listener for the {@code GoogleMap} object. Refreshes
 * the mechanic markers on the map
 */
class MechanicMapCallback implements com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback {
	
	final FindMechanicActivity mechanicActivity;
	
	MechanicMapCallback(FindMechanicActivity activity) {
		mechanicActivity = activity;
	}

	@Override
	public void onMapLoaded() {
		// Markers are rebuilt from the current mechanics list when this callback fires.
		mechanicActivity.updateMarkers();
	}
}
