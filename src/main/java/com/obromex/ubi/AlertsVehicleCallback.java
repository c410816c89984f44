package com.obromex.ubi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b.f_2;
import com.a.a.b.g_2;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.telkomsel.R;

/**
 * Callback that binds a loaded Vehicle into AlertsActivity. Failures leave the screen unchanged.
 */
class AlertsVehicleCallback implements com.b.a.a.e.a.c_2 {
    final AlertsActivity alertsActivity;

    AlertsVehicleCallback(AlertsActivity alertsActivity) {
        this.alertsActivity = alertsActivity;
    }

    @Override
    public void a(Object o) {
        bindVehicle((Vehicle) o);
    }

    @Override
    public void a(com.b.a.a.c.a.d_2 exception) {

    }

    public void bindVehicle(com.obromex.dd.networking.model.Vehicle vehicle) {
        this.alertsActivity.vehicle = vehicle;
        ((TextView) alertsActivity.findViewById(R.id.tvName)).setText(this.alertsActivity.vehicle.name);

        ImageView img = (ImageView) alertsActivity.findViewById(R.id.imagePhoto);
        // A null or empty photoUrl shows the placeholder directly, and the placeholder is also
        // passed in the options for loading.
        if (this.alertsActivity.vehicle.photoUrl != null && !this.alertsActivity.vehicle.photoUrl.equals("")) {
            com.a.a.b.d_2 options = new f_2()
                    .a(R.drawable.person_placeholder)
                    .b(R.drawable.person_placeholder)
                    .c(R.drawable.person_placeholder)
                    .a(true)
                    .b(true)
                    .a();
            g_2.a().a(this.alertsActivity.vehicle.photoUrl, img, options);
        } else {
            img.setImageResource(R.drawable.person_placeholder);
        }

        // Mark-all is visible only for the vehicle stored as "vehicle_id". When none is stored,
        // the comparison uses 0.
        this.alertsActivity.markAllButton.setVisibility(this.alertsActivity.vehicle.id == this.alertsActivity.preferences.getLong("vehicle_id", 0) ? View.VISIBLE : View.GONE);
    }
}
