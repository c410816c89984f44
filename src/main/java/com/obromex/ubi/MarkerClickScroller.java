package com.obromex.ubi;

import com.obromex.dd.networking.model.Mechanic;

/**
 * Click listener for map markers on the mechanic map. Scrolls the mechanic list
 * to the item of the clicked mechanic and selects it.
 */
class MarkerClickScroller implements com.google.android.gms.maps.GoogleMap.OnMarkerClickListener {
	
	final FindMechanicActivity mechanicActivity;
	
	MarkerClickScroller(FindMechanicActivity activity) {
		mechanicActivity = activity;
	}

	@Override
	public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
		// Linear search by position equality. Only the first mechanic at the marker's position is
		// used.
		for(int i = 0; i < mechanicActivity.mechanics.size(); i++){
			if(((Mechanic) mechanicActivity.mechanics.get(i)).getPosition().equals(marker.getPosition())){
				mechanicActivity.mechanicList.smoothScrollToPosition(i);
				// After 200 ms the smooth scroll is halted and the row is selected directly.
				mechanicActivity.mechanicList.postDelayed(new ScrollToPositionRunnable(this, i), 200L);
				break;
			}
		}
		// Returns true whether or not a mechanic matched.
		return true;
	}
}
