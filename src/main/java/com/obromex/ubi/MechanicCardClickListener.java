/*
 * Clicking a mechanic card animates the map to that mechanic's position at street-level zoom 15.
 */
package com.obromex.ubi;

import android.view.View;

import com.obromex.dd.networking.model.Mechanic;

class MechanicCardClickListener implements View.OnClickListener {

	final MechanicListAdapter adapter;
	
	final Mechanic mechanic;

	MechanicCardClickListener(MechanicListAdapter newAdapter, Mechanic newMechanic) {
		adapter = newAdapter;
		mechanic = newMechanic;
	}

	@Override
	public void onClick(View v) {
		com.google.android.gms.maps.CameraUpdate cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(mechanic.getPosition(), 15.0F);
		// The map can be null before it is ready, and then the click does nothing.
		if(adapter.mechanicActivity.map != null){
			adapter.mechanicActivity.map.animateCamera(cameraUpdate);
		}
	}
}
