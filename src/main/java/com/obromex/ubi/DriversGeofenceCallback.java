/*
 * Receives the geofence request's result for DriversLocationsActivity and draws each returned
 * DirectionFilter on that activity's map through GeofenceDrawer. Success casts the raw response
 * and passes it to drawGeofences, and failure does nothing. The activity's googleMap field is read
 * when the response arrives, not when this callback is built.
 */
package com.obromex.ubi;

import android.text.TextUtils;

import com.obromex.dd.networking.model.DirectionFilter;
import com.obromex.dd.networking.response.GeofenceResponse;
import com.obromex.ubi.util.GeofenceDrawer;

import java.util.ArrayList;

/**
 * Callback listener for {@code GeofenceResponse} data.
 */
class DriversGeofenceCallback implements com.octo.android.robospice.request.listener.RequestListener {

	/**
	 * Held for its googleMap, which every drawn polygon is added to.
	 */
	final DriversLocationsActivity locationsActivity;
	
	DriversGeofenceCallback(DriversLocationsActivity activity) {
		locationsActivity = activity;
	}
	
	@Override
	public void onRequestSuccess(Object response) {
		// The cast throws ClassCastException if the request delivers any other type.
		drawGeofences((GeofenceResponse) response);
	}

	/**
	 * Network errors are ignored, so the map keeps what it already shows.
	 */
	@Override
	public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
	}
	
	/**
	 * Draw each geofence of the response on the map
	 * @param response a {@code GeofenceResponse} object containing data about each geofence defined for the user
	 */
	@SuppressWarnings("unchecked")
	public void drawGeofences(GeofenceResponse response) {
        // Any non-empty error message means no geofence is drawn, even if the response also holds
        // some.
        if (!TextUtils.isEmpty(response.getErrors().getMessage())){
        	return;
        }
        
        for(DirectionFilter geofence : (ArrayList<DirectionFilter>) response.getGeofences()){
        	// Each geofence is drawn as a polygon, with null as the last argument.
        	GeofenceDrawer.drawPolygonGeofence(locationsActivity, locationsActivity.googleMap, geofence, null);
        }
	}
}
