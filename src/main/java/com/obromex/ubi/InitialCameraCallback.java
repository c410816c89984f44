/*
 * Once the map has loaded, animates the camera to a fixed world-scale view and then asks the
 * activity to place the vehicle markers.
 */
package com.obromex.ubi;

import com.google.android.gms.maps.model.LatLng;

/**
 * Callback listener to handle the map's default view.
 */
class InitialCameraCallback implements com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback {
	
	final DriversLocationsActivity locationsActivity;

	InitialCameraCallback(DriversLocationsActivity activity) {
		locationsActivity = activity;
	}

	@Override
	public void onMapLoaded() {
        // Zoom 1.0 gives a whole-world view around this fixed center.
        com.google.android.gms.maps.CameraUpdate cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(37.8430094, -95.0098992), 1.0F);
        locationsActivity.googleMap.animateCamera(cameraUpdate);
        locationsActivity.showVehicleMarkers();
	}
}
