package com.obromex.ubi;

/**
 * Callback listener for the {@code GoogleMap} object
 */
class CarMapCallback implements com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback {
	
	final FindMyCarActivity carActivity;
	
	CarMapCallback(FindMyCarActivity activity) {
		carActivity = activity;
	}

	@Override
	public void onMapLoaded() {
		// Runs the same marker update as CarLocationCallback.
		carActivity.updateCarMarker();
	}
}
