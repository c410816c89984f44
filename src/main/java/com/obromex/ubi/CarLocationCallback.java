package com.obromex.ubi;

import com.obromex.dd.networking.model.Vehicle;

/**
 * Callback listener for {@code Vehicle} data returned from the server
 */
class CarLocationCallback  implements com.b.a.a.e.a.c_2 {
	
	final FindMyCarActivity carActivity;
	
	CarLocationCallback(FindMyCarActivity activity) {
		carActivity = activity;
	}

	@Override
	public void a(Object response) {
		onCarLocated((Vehicle) response);
	}

	/**
	 * Errors are ignored, so the previous vehicle and marker remain.
	 */
	@Override
	public void a(com.b.a.a.c.a.d_2 error) {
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
