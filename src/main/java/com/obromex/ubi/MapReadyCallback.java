/*
 * Once the map has loaded, it animates the camera to a fixed coordinate at zoom 14. It then asks
 * MapActivity to redraw its marker on that map.
 */
package com.obromex.ubi;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

class MapReadyCallback implements com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback{
	
	final MapActivity activity;
	MapReadyCallback(MapActivity activity){
		this.activity=activity;
	}
	@Override
	public void onMapLoaded() {
		CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(37.8430094, -95.0098992), 14.0F);
		activity.map.animateCamera(cu);
		activity.updateMarker();

	}
}
