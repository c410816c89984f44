package com.obromex.ubi;

import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b.d_2;
import com.a.a.b.f_2;
import com.a.a.b.g_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.telkomsel.R;

/**
 * Handles the loaded vehicle for VehicleInformationActivity.
 */
class VehicleInfoCallback implements c_2 {

    final VehicleInformationActivity activity;

    VehicleInfoCallback(VehicleInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object result) {
        onDriverLoaded((Vehicle) result);
    }

    @Override
    public void a(com.b.a.a.c.a.d_2 error) {
    }

    public void onDriverLoaded(Vehicle vehicle) {
        // Replaces the activity's vehicle before the views below read from it.
        activity.vehicle = vehicle;
        // put name
        ((TextView) activity.findViewById(R.id.tvName)).setText(activity.vehicle.name);
        // download and display image from url
        ImageView imageView = (ImageView) activity.findViewById(R.id.imagePhoto);
        // A null or empty photo URL shows the placeholder without starting a load.
        if (activity.vehicle.photoUrl != null && !activity.vehicle.photoUrl.equals("")) {
            f_2 optionsBuilder = new f_2();
            d_2 options = optionsBuilder.a(R.drawable.person_placeholder)
                    .b(R.drawable.person_placeholder)
                    .c(R.drawable.person_placeholder)
                    .a(true)
                    .b(true)
                    .a();
            g_2.a().a(activity.vehicle.photoUrl, imageView, options);
        } else {
            imageView.setImageResource(R.drawable.person_placeholder);
        }
        // show content after data loaded
        activity.showVehicleContent();
    }
}
