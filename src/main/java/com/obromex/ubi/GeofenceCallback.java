package com.obromex.ubi;

import com.obromex.dd.networking.model.Vehicle;

/**
 * Callback listener for a {@code Vehicle} object.
 */
class GeofenceCallback  implements com.octo.android.robospice.request.listener.RequestListener {

	final GeofenceActivity geofenceActivity;
	
	GeofenceCallback(GeofenceActivity activity) {
		geofenceActivity = activity;
	}

	@Override
	public void onRequestSuccess(Object response) {
		onGeofenceLoaded((Vehicle) response);
	}

	/**
	 * Errors are ignored, so the previous vehicle stays stored.
	 */
	@Override
	public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
	}
	
	/**
	 * Store the vehicle, set up the map if it exists
	 * and call {@code showDriverHeader()}
	 * @param response a {@code Vehicle} object containing information about a named driver
	 */
	public void onGeofenceLoaded(Vehicle response) {
		geofenceActivity.vehicle = response;
		
		// setupMap runs only when the map exists. Otherwise the vehicle is just stored.
		if (geofenceActivity.map != null) {
			geofenceActivity.setupMap();
		}
		
		// canStartNew is reset to false on every load.
		geofenceActivity.canStartNew = false;
		geofenceActivity.showDriverHeader();
	}
}
