package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.response.VehicleResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class OdometerUpdateCallback implements c_2 {
	final OdometerSubmitListener listener;
	final int odometer;

	OdometerUpdateCallback(OdometerSubmitListener listener1, int odometer1) {
		listener = listener1;
		odometer = odometer1;
	}

	@Override
	public void a(Object result) {
		this.handleResponse((VehicleResponse)result);
	}

	@Override
	public void a(d_2 error) {
		NetworkErrorHandler.handleError(error, listener.fragment.j(), "");
		listener.fragment.updateState(OdometerState.IDLE);
	}

	/**
	 * The response body is not read; the locally entered value is stored on the vehicle. An error
	 * returns the form to IDLE for a retry.
	 */
	public void handleResponse(VehicleResponse vehicleResponse) {
		listener.fragment.updateState(OdometerState.SUCCES);
		listener.fragment.vehicle.odometer = odometer;
	}
}
