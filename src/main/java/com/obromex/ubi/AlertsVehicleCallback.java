/*
 * Fills the alerts screen header once a vehicle request succeeds. onRequestSuccess casts the
 * response to Vehicle, and bindVehicle stores it on the activity and then shows its name, its
 * photo and the mark-all button. A failed request leaves the views as they were.
 */
package com.obromex.ubi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.telkomsel.R;

class AlertsVehicleCallback implements com.octo.android.robospice.request.listener.RequestListener {
    final AlertsActivity alertsActivity;

    AlertsVehicleCallback(AlertsActivity alertsActivity) {
        this.alertsActivity = alertsActivity;
    }

    @Override
    public void onRequestSuccess(Object o) {
        bindVehicle((Vehicle) o);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException exception) {

    }

    public void bindVehicle(com.obromex.dd.networking.model.Vehicle vehicle) {
        // The vehicle is stored on the activity first, because every later step reads it back
        // through alertsActivity.
        this.alertsActivity.vehicle = vehicle;
        ((TextView) alertsActivity.findViewById(R.id.tvName)).setText(this.alertsActivity.vehicle.name);

        ImageView img = (ImageView) alertsActivity.findViewById(R.id.imagePhoto);
        // A null or empty URL skips the image loader and sets the placeholder at once. Otherwise
        // the same placeholder covers loading, empty and failed loads, and the image is cached in
        // memory and on disk.
        if (this.alertsActivity.vehicle.photoUrl != null && !this.alertsActivity.vehicle.photoUrl.equals("")) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.person_placeholder)
                    .showImageForEmptyUri(R.drawable.person_placeholder)
                    .showImageOnFail(R.drawable.person_placeholder)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            ImageLoader.getInstance().displayImage(this.alertsActivity.vehicle.photoUrl, img, options);
        } else {
            img.setImageResource(R.drawable.person_placeholder);
        }

        // The button shows only for the vehicle whose id equals the stored "vehicle_id". With that
        // preference unset the default 0 is compared, so a vehicle with id 7 hides the button.
        this.alertsActivity.markAllButton.setVisibility(this.alertsActivity.vehicle.id == this.alertsActivity.preferences.getLong("vehicle_id", 0) ? View.VISIBLE : View.GONE);
    }
}
