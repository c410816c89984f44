package com.obromex.ubi;

import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b.f_2;
import com.a.a.b.g_2;
import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.telkomsel.R;

class MaintenanceCompleteVehicleCallback implements c_2 {

    final ScheduledMaintenanceCompleteActivity activity;

    MaintenanceCompleteVehicleCallback(ScheduledMaintenanceCompleteActivity activity){
        this.activity = activity;
    }

    @Override
    public void a(Object v) {
        showVehicle((Vehicle)v);
    }

    @Override
    public void a(d_2 error) {

    }

    /**
     * Fills the name and photo only. Unlike the add screen, it leaves the odometer field alone.
     */
    public void showVehicle(Vehicle vehicle) {
        activity.vehicle = vehicle;
        ((TextView)activity.findViewById(R.id.tvName)).setText(activity.vehicle.name);
        ImageView imageView  = (ImageView) activity.findViewById(R.id.imagePhoto);
        // A null or empty photo URL shows the placeholder without loading anything.
        if (activity.vehicle.photo != null && !activity.vehicle.photo.equals("")) {
            com.a.a.b.d_2 options = new f_2()
                    .a(R.drawable.person_placeholder)
                    .b(R.drawable.person_placeholder)
                    .c(R.drawable.person_placeholder)
                    .a(true)
                    .b(true)
                    .a();
            g_2.a().a(activity.vehicle.photo, imageView, options);
        } else {
            imageView.setImageResource(R.drawable.person_placeholder);
        }
    }

}
