/*
 * First step of the settings load chain. It stores the user's vehicle settings on the fragment,
 * then requests the vehicle summaries for VehicleListCallback.
 */
package com.obromex.ubi;

import com.obromex.dd.loaders.VehicleSummariesLoader;
import com.obromex.dd.networking.model.VehicleNotificationSettings;

class VehicleLoadCallback implements com.octo.android.robospice.request.listener.RequestListener{
	final NotificationSettingsFragment fragment;

	VehicleLoadCallback(NotificationSettingsFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onRequestSuccess(Object result) {
		onVehicleLoaded((VehicleNotificationSettings)result);
	}
	
	public void onVehicleLoaded(VehicleNotificationSettings vehicle){
		// Must be set before the summaries request, because VehicleListCallback writes the
		// vehicle's name into it.
		fragment.vehicle = vehicle;
		fragment.apiClient.execute(new VehicleSummariesLoader(),new VehicleListCallback(this));
	}

	@Override
	public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
		
	}

}
