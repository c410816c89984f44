package com.obromex.ubi;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obromex.ubi.util.AppUtils;

/**
 * Subclass of {@code AsyncTask} used to render the composed Bitmap for a
 * vehicle's marker and add the marker to the map.
 */
class MarkerIconTask extends AsyncTask<Bitmap, Void, Bitmap> {
	
	final DriversLocationsActivity locationsActivity;
	
	/**
	 * Position and title are captured when the task is created and used when the marker is added.
	 */
	LatLng position;
	String title;
		
	public MarkerIconTask(DriversLocationsActivity activity, LatLng latlng, String vehicleTitle) {
		locationsActivity = activity;
		position = latlng;
		title = vehicleTitle;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Bitmap doInBackground(Bitmap... params) {
		// Composing runs on a background thread. The marker is added on the UI thread in
		// onPostExecute.
		return decodeIcon(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showMarker(result);
	}
	
	/**
	 * Decode a Bitmap object to be used for the vehicle's marker.
	 * @param params an array containing the driver's photo as a {@code Bitmap} object
	 * @return a combination of the map marker and the decoded driver's photo
	 */
	protected Bitmap decodeIcon(Bitmap... params) {
		// Only params[0] is used. An empty argument array throws ArrayIndexOutOfBoundsException.
		return AppUtils.composeCarMarker(locationsActivity, params[0]);
	}
	
	/**
	 * Add a marker with the decoded {@code bitmap} as its icon to the map
	 * @param bitmap the decoded marker
	 */
	protected void showMarker(Bitmap bitmap) {
		// A null composed bitmap adds no marker at all, unlike MarkerImageListener, which falls
		// back to the plain car icon.
		if (bitmap != null) {
	        locationsActivity.googleMap.addMarker(new MarkerOptions()
	            .position(position)
	            .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap)).title(title));
		}
		super.onPostExecute(bitmap);
	}
}
