package com.obromex.ubi;

import com.obromex.dd.networking.response.VehiclesResponse;

/**
 * Callback listener for {@code VehiclesResponse} data.
 */
class DriversLocationsCallback  implements com.octo.android.robospice.request.listener.RequestListener {
	
	final DriversLocationsActivity locationsActivity;

	DriversLocationsCallback(DriversLocationsActivity activity) {
		locationsActivity = activity;
	}
	
	@Override
	public void onRequestSuccess(Object response) {
		onDriversLoaded((VehiclesResponse) response);
	}

	/**
	 * Errors are ignored, so neither setupMap nor requestVehicleData runs.
	 */
	@Override
	public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
	}
	
	/**
	 * Populate subsequent fields from the {@code VehiclesResponse} data and
	 * call two methods to set up the map and populate it with data 
	 * @param response a {@code VehiclesResponse }object containing information about all the named vehicles.
	 */
	public void onDriversLoaded(VehiclesResponse response) {
		// Vehicles must be stored before setupMap and requestVehicleData run, in that order.
		locationsActivity.vehicles = response.getVehicles();
		locationsActivity.setupMap();
		locationsActivity.requestVehicleData();
	}
}
