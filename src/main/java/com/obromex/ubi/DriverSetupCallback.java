package com.obromex.ubi;

import android.content.Intent;

import com.obromex.dd.networking.model.Vehicle;
import com.obromex.dd.networking.response.VehiclesResponse;

/**
 *  Callback listener for {@code VehiclesResponse} data.
 */
class DriverSetupCallback implements com.octo.android.robospice.request.listener.RequestListener {
	
	final DriverSetupActivity setupActivity;

	DriverSetupCallback(DriverSetupActivity activity) {
		setupActivity = activity;
	}

	@Override
	public void onRequestSuccess(Object response) {
		onDriversLoaded((VehiclesResponse) response);
	}

	/**
	 * Errors are ignored, so drivers keeps its previous contents.
	 */
	@Override
	public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
	}
	
	/**
	 * Launch a DriverActivity for the only returned driver if there's only one in the results,
	 * populate the driver list from the response data.
	 * @param response the {@code VehiclesResponse} object returned from the api call
	 */
	@SuppressWarnings("unchecked")
	public void onDriversLoaded(VehiclesResponse response) {
		// The adapter reads this same field, so the notify call below shows the new list.
		setupActivity.drivers = response.getVehicles();
		
		// With exactly one vehicle the list is skipped. That vehicle's id goes to DriverActivity
		// under "_id", and this screen finishes.
		if (setupActivity.drivers.size() == 1) {
			Intent intent = new Intent(setupActivity, DriverActivity.class);
			intent.putExtra("_id", ((Vehicle) setupActivity.drivers.get(0)).id);
			setupActivity.startActivity(intent);
			setupActivity.finish();
		}
		setupActivity.adapter.notifyDataSetChanged();
	}
}
