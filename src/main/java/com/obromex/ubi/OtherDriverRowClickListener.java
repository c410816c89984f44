/*
 * Made for one row with that row's position; on click it casts that otherDrivers entry to
 * VehicleNotificationSettings and opens its settings through the fragment. The list must still
 * hold an entry at that position when the row is clicked.
 */
package com.obromex.ubi;

import android.view.View;

import com.obromex.dd.networking.model.VehicleNotificationSettings;

/**
 * Looks up the entry at the stored position in otherDrivers only when the row is clicked.
 */
class OtherDriverRowClickListener implements View.OnClickListener{
	
	final OtherDriversAdapter adapter;
	final int position;
	
	OtherDriverRowClickListener(OtherDriversAdapter adapter, int position){
		this.adapter=adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		adapter.fragment.showOtherDriverSettings((VehicleNotificationSettings) adapter.fragment.otherDrivers.get(position));
	}
}
