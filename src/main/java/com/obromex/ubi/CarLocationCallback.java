package com.obromex.ubi;

import com.obromex.dd.networking.model.Vehicle;

/**
 * Callback listener for {@code Vehicle} data returned from the server
 */
class CarLocationCallback  implements com.octo.android.robospice.request.listener.RequestListener {
	
	final FindMyCarActivity carActivity;
	
	CarLocationCallback(FindMyCarActivity activity) {
		carActivity = activity;
	}

	@Override
	public void onRequestSuccess(Object response) {
		onCarLocated((Vehicle) response);
	}

	/**
	 * Errors are ignored, so the previous vehicle and marker remain.
	 */
	@Override
	public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
	}
	
	/**
	 * Store the vehicle and update the car's marker
	 * @param response the {@code Vehicle} object returned from the server call
	 */
	public void onCarLocated(Vehicle response) {
		// The vehicle is stored before updateCarMarker is called.
		carActivity.vehicle = response;
		carActivity.updateCarMarker();
	}
}
