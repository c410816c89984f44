package com.obromex.ubi;

import com.obromex.dd.loaders.TripDetailLoader;
import com.obromex.dd.networking.model.VehicleNotificationSettings;

class VehicleLoadCallback implements com.b.a.a.e.a.c_2{
	final NotificationSettingsFragment fragment;

	VehicleLoadCallback(NotificationSettingsFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void a(Object result) {
		onVehicleLoaded((VehicleNotificationSettings)result);
	}
	
	public void onVehicleLoaded(VehicleNotificationSettings vehicle){
		// Must be set before the vehicle list is requested, because that reply reads
		// fragment.vehicle.
		fragment.vehicle = vehicle;
		fragment.apiClient.a(new TripDetailLoader(),new VehicleListCallback(this));
	}

	/**
	 * Errors are ignored, so the chain stops here and the toggles stay hidden.
	 */
	@Override
	public void a(com.b.a.a.c.a.d_2 error) {
		
	}

}
