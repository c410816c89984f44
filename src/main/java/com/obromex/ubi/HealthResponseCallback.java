/*
 * Receives the result of the fragment's health request. On success it binds the HealthResponse
 * into the fragment's views; on success or failure it stops the refresh spinner.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.HealthResponse;

class HealthResponseCallback implements RequestListener {
	
	final VehicleHealthFragment fragment;
	
	HealthResponseCallback(VehicleHealthFragment f) {
		this.fragment = f;
	}

	@Override
	public void onRequestSuccess(Object result) {
		// The cast is unchecked, so any other result type throws ClassCastException.
		onHealthDataReceived((HealthResponse) result);
	}

	@Override
    public void onRequestFailure(SpiceException error) {
        fragment.refreshLayout.setRefreshing(false);
    }

	public void onHealthDataReceived(HealthResponse result) {
        fragment.bindHealthData(result);
		fragment.refreshLayout.setRefreshing(false);
	}
	
	
	
}
