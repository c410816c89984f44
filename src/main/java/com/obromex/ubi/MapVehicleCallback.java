/*
 * Receives a vehicle from a RoboSpice request, stores it on MapActivity and redraws the marker.
 */
package com.obromex.ubi;

import com.obromex.dd.networking.model.Vehicle;

class MapVehicleCallback implements com.octo.android.robospice.request.listener.RequestListener {
	final MapActivity activity;
	
	MapVehicleCallback(MapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRequestSuccess(Object o) {
		// The request must produce a Vehicle, or this cast throws.
		setVehicle((Vehicle) o);
	}
	/**
	 * Can also be called directly with a vehicle that is already known.
	 */
	public void setVehicle(Vehicle vehicle) {
		
		activity.vehicle = vehicle;
		activity.updateMarker();
	}
	@Override
	public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
		
	}
	
}
