/*
 * Receives a loaded Vehicle from a request and shows it on the activity. It stores the vehicle on
 * the activity, writes its name into the name view, and fills the photo view with either a
 * placeholder or an image loaded from the vehicle's photo URL. A failed request changes nothing on
 * screen.
 */
package com.obromex.ubi;

import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.telkomsel.R;

class DriverPhotoCallback implements RequestListener {

   final DTCActivity activity;

	DriverPhotoCallback(DTCActivity activity) {
	   this.activity = activity;
	}
	
	public void onRequestSuccess(Object obj) {
		// Show vehicle here
		showDriver((Vehicle) obj);
	}

	public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException exception) {
		
	}
	
	public void showDriver(Vehicle vehicle) {
		// The vehicle is stored first because the lines below read it back through
		// activity.vehicle.
		activity.vehicle = vehicle;
		TextView tvName = (TextView)activity.findViewById(R.id.tvName);
		tvName.setText(activity.vehicle.name);
		
		ImageView image = (ImageView)activity.findViewById(R.id.imagePhoto);
		
		// Null and empty URLs skip the loader and show the placeholder directly.
		if (activity.vehicle.photoUrl == null || activity.vehicle.photoUrl.equals("")) {
		    image.setImageResource(R.drawable.person_placeholder);
		} else {
	        // One placeholder covers loading, an empty URI and failure, and images are cached in
	        // memory and on disk.
	        DisplayImageOptions options = new DisplayImageOptions.Builder()
        	.showImageOnLoading(R.drawable.person_placeholder)
        	.showImageForEmptyUri(R.drawable.person_placeholder)
        	.showImageOnFail(R.drawable.person_placeholder)
	        .cacheInMemory(true)
	        .cacheOnDisk(true)
	        .build();
	        
		    ImageLoader.getInstance().displayImage(
					activity.vehicle.photoUrl, image, options);
		}
	}
}
