/*
 * Second step of the settings load chain. It names the user's vehicle from the vehicle summaries
 * and, for certain roles, requests the other drivers' settings. It then sets the header text and
 * draws the toggles.
 */
package com.obromex.ubi;

import android.view.View;

import com.obromex.dd.loaders.OtherDriversNotificationsLoader;
import com.obromex.dd.networking.response.VehiclesResponse;

import java.util.ArrayList;

class VehicleListCallback implements com.octo.android.robospice.request.listener.RequestListener{
	final VehicleLoadCallback parent;

	VehicleListCallback(VehicleLoadCallback parent){
		this.parent=parent;
	}
	
	@Override
	public void onRequestSuccess(Object result) {
		onVehiclesLoaded((VehiclesResponse)result);
	}
	public void onVehiclesLoaded(VehiclesResponse response){
		ArrayList vehicles = response.getVehicles();
		// The name becomes null if the user's vehicle is not in the list.
		parent.fragment.vehicle.note = parent.fragment.findVehicleName(parent.fragment.vehicle.vehicleId, vehicles);
		// A missing role counts as "restricted", which skips the other-drivers request.
		String role = parent.fragment.prefs.getString("role", "restricted");
		if(role.equals("customer") || role.equals("owner") || role.equals("dispatch")){
			// Passes the vehicle list on so that OtherDriversCallback can name the entries it
			// receives.
			parent.fragment.apiClient.execute(new OtherDriversNotificationsLoader(),new OtherDriversCallback(this, vehicles));
		}else{
			parent.fragment.otherDriversHeader.setVisibility(View.GONE);
		}
		
		parent.fragment.headerText.setText("My Notifications");
		// Runs without waiting for the other-drivers request, so the toggles appear before that
		// list does.
		parent.fragment.refreshToggles();
	}
	@Override
	public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
		
	}

}
