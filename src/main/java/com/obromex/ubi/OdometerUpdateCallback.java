/*
 * Completes an odometer update. Failure reports the error and unlocks the form; success marks the
 * fragment done and records the new reading on its vehicle.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.VehicleResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class OdometerUpdateCallback implements RequestListener {
	final OdometerSubmitListener listener;
	final int odometer;

	OdometerUpdateCallback(OdometerSubmitListener listener, int odometer) {
		this.listener = listener;
		this.odometer = odometer;
	}

	@Override
	public void onRequestSuccess(Object result) {
		// The result is cast to VehicleResponse, and its content is not read.
		this.handleResponse((VehicleResponse)result);
	}

	@Override
	public void onRequestFailure(SpiceException error) {
		NetworkErrorHandler.handleError(error, listener.fragment.getActivity(), "");
		listener.fragment.updateState(OdometerState.IDLE);
	}

	public void handleResponse(VehicleResponse vehicleResponse) {
		// The success transition runs before vehicle.odometer is updated.
		listener.fragment.updateState(OdometerState.SUCCES);
		listener.fragment.vehicle.odometer = odometer;
	}
}
