package com.obromex.ubi;

import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b.f_2;
import com.a.a.b.g_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.telkomsel.R;

/**
 * Receives the loaded Vehicle and shows its name and photo in the activity.
 */
class DriverPhotoCallback implements c_2 {

   final DTCActivity activity;

	DriverPhotoCallback(DTCActivity activity) {
	   this.activity = activity;
	}
	
	public void a(Object obj) {
		// Show vehicle here
		final Vehicle v = (Vehicle) obj;
		showDriver(v);
	}

	public void a(com.b.a.a.c.a.d_2 exception) {
		
	}
	
	public void showDriver(Vehicle vehicle) {
		// Stored on the activity first, because every line below reads activity.vehicle.
		activity.vehicle = vehicle;
		TextView tvName = (TextView)activity.findViewById(R.id.tvName);
		tvName.setText(activity.vehicle.name);
		
		ImageView image = (ImageView)activity.findViewById(R.id.imagePhoto);
		
		// Null or empty URL shows the placeholder and starts no image load.
		if (activity.vehicle.photoUrl == null || activity.vehicle.photoUrl.equals("")) {
		    image.setImageResource(R.drawable.person_placeholder);
		} else {
	        // The same placeholder drawable is passed to all three builder calls.
	        com.a.a.b.d_2 options = new f_2()
        	.a(R.drawable.person_placeholder)
        	.b(R.drawable.person_placeholder)
        	.c(R.drawable.person_placeholder)
	        .a(true)
	        .b(true)
	        .a();
	        
		    g_2.a().a(
					activity.vehicle.photoUrl, image, options);
		}
	}
}
