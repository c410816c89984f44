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
class MarkerImageListener  implements com.a.a.b.f.a_2 {

	final DriversLocationsActivity locationsActivity;
	
	final LatLng position;
	final String title;
		
	MarkerImageListener(DriversLocationsActivity activity, LatLng latlng, String vehicleTitle) {
		locationsActivity = activity;
		position = latlng;
		title = vehicleTitle;
	}

	/**
	 * Only the failure and completion callbacks below add a marker. This one and the last do
	 * nothing.
	 */
	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view, com.a.a.b.a.b_2 failReason) {
        // On load failure the plain car marker is added at the same position and title, so the
        // vehicle still appears.
        locationsActivity.googleMap.a(new MarkerOptions()
            .a(position)
            .a(com.google.android.gms.maps.model.b_2.a(R.drawable.marker_car)).a(title));
	}

	@Override
	public void a(String imageUri, View imageView, Bitmap bitmap) {
		// A loaded photo is composed by MarkerIconTask off the UI thread. A null bitmap falls back
		// to the plain car marker.
		if (bitmap != null) {
			MarkerIconTask task = new MarkerIconTask(locationsActivity, position, title);
			task.execute(bitmap);
		} else {
	        locationsActivity.googleMap.a(new MarkerOptions()
	            .a(position)
	            .a(com.google.android.gms.maps.model.b_2.a(R.drawable.marker_car)).a(title));
		}
	}

	@Override
	public void b(String imageUri, View view) {
	}
}
