/*
 * Decides how a vehicle's marker gets its icon once the driver's photo load ends. A usable bitmap
 * goes to MarkerIconTask, which composes the car marker in the background and adds it. A failed
 * load or a null bitmap adds a marker with the plain car drawable at once. Position and title are
 * fixed per listener, so each listener serves one vehicle.
 */
package com.obromex.ubi;

import android.graphics.Bitmap;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obromex.telkomsel.R;

/**
 *  Image listener to handle marker rendering. Falls back to
 *  showing the default car marker if the image can't be used.
 */
class MarkerImageListener  implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	final DriversLocationsActivity locationsActivity;
	
	final LatLng position;
	final String title;
		
	MarkerImageListener(DriversLocationsActivity activity, LatLng latlng, String vehicleTitle) {
		locationsActivity = activity;
		position = latlng;
		title = vehicleTitle;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        // A failed photo load still puts the vehicle on the map, with the default car icon.
        locationsActivity.googleMap.addMarker(new MarkerOptions()
            .position(position)
            .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.marker_car)).title(title));
	}

	@Override
	public void onLoadingComplete(String imageUri, View imageView, Bitmap bitmap) {
		// The marker is added later by MarkerIconTask; if composing returns null there, no marker
		// is added.
		if (bitmap != null) {
			MarkerIconTask task = new MarkerIconTask(locationsActivity, position, title);
			task.execute(bitmap);
		} else {
	        locationsActivity.googleMap.addMarker(new MarkerOptions()
	            .position(position)
	            .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.marker_car)).title(title));
		}
	}

	/**
	 * Started and cancelled loads do nothing, so a cancelled load adds no marker.
	 */
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
