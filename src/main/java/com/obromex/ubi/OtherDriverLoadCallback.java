/*
 * Receives another driver's notification settings and stores them on OtherDriverSettingsFragment.
 * It labels them with the vehicle_name argument, shows that name in the header and draws the
 * toggles.
 */
package com.obromex.ubi;

import com.obromex.dd.networking.model.VehicleNotificationSettings;

class OtherDriverLoadCallback implements com.octo.android.robospice.request.listener.RequestListener{
	final OtherDriverSettingsFragment fragment;

	OtherDriverLoadCallback(OtherDriverSettingsFragment fragment){
		this.fragment=fragment;
	}
	
    @Override
	public void onRequestSuccess(Object result) {
		onVehicleLoaded((VehicleNotificationSettings)result);
	}

    public void onVehicleLoaded(VehicleNotificationSettings vehicle){
		fragment.vehicle = vehicle;
		// Uses the name passed in by showOtherDriverSettings, with an empty string when the key is
		// absent.
		fragment.vehicle.note = fragment.getArguments().getString("vehicle_name", "");
		fragment.headerText.setText(fragment.vehicle.note);
		// Must follow the assignment above, because refreshToggles reads fragment.vehicle.
		fragment.refreshToggles();
	}

	@Override
	public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
		
	}
	
}
