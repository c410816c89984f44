package com.obromex.ubi;

/**
 * Callback listener for the {@code GoogleMap} object
 */
class CarMapCallback implements com.google.android.gms.maps.h {
	
	final FindMyCarActivity carActivity;
	
	CarMapCallback(FindMyCarActivity activity) {
		carActivity = activity;
	}

	@Override
	public void a() {
		// Runs the same marker update as CarLocationCallback.
		carActivity.updateCarMarker();
	}
}
