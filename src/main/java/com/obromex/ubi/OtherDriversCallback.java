/*
 * Receives the notification settings of other drivers' vehicles and appends them to
 * NotificationSettingsFragment.otherDrivers. It names each entry from the vehicle list passed in
 * and removes those that don't qualify, then refreshes the list and shows its header. The fragment
 * is reached through VehicleListCallback and VehicleLoadCallback.
 */
package com.obromex.ubi;

import android.text.TextUtils;
import android.view.View;

import com.obromex.dd.networking.model.VehicleNotificationSettings;
import com.obromex.dd.networking.response.ReportResponse;

import java.util.ArrayList;
import java.util.Iterator;

class OtherDriversCallback implements com.octo.android.robospice.request.listener.RequestListener{
	final VehicleListCallback parent;
	final ArrayList vehicles;

	OtherDriversCallback(VehicleListCallback parent, ArrayList vehicles){
		this.parent=parent;
		this.vehicles = vehicles;
	}
	
	@Override
	public void onRequestSuccess(Object result) {
		onOtherDriversLoaded((ReportResponse)result);
	}
	
	public void onOtherDriversLoaded(ReportResponse response){
		// Entries are appended to whatever the list already holds.
		parent.parent.fragment.otherDrivers.addAll(response.getEntries());
		Iterator iter = parent.parent.fragment.otherDrivers.iterator();
		// keep only other vehicles whose name is known
		while(iter.hasNext()){
			VehicleNotificationSettings settings = (VehicleNotificationSettings)iter.next();
			settings.note = parent.parent.fragment.findVehicleName(settings.vehicleId, vehicles);
			// An entry is removed if it is the user's own vehicle or if no vehicle in the list has
			// its id. For example, with vehicles 7 and 9 in the list and own vehicle 7, entries 7
			// and 12 are dropped and entry 9 stays.
			if(settings.vehicleId == parent.parent.fragment.vehicleId || TextUtils.isEmpty(settings.note)){
				iter.remove();
			}
		}
		parent.parent.fragment.adapter.notifyDataSetChanged();
		// Shown even when the filter leaves no rows.
		parent.parent.fragment.otherDriversHeader.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
		
	}

}
