/*
 * Fills the service log screen's header from a fetched vehicle. showVehicle stores the vehicle on
 * the activity, shows its name, and either loads the photo through Universal Image Loader or sets
 * the placeholder. The failure handler does nothing, so the header keeps whatever it showed
 * before.
 */
package com.obromex.ubi;

import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.telkomsel.R;

class LogVehicleCallback implements RequestListener {

    final ScheduledMaintenanceLogActivity activity;

    LogVehicleCallback(ScheduledMaintenanceLogActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(Object v) {
        // The cast assumes the request returns a Vehicle.
        showVehicle((Vehicle)v);
    }

    @Override
    public void onRequestFailure(SpiceException error) {

    }

    /**
     * Stored first, since the lines below read the vehicle back through activity.vehicle.
     */
    public void showVehicle(Vehicle vehicle) {
        activity.vehicle = vehicle;
        ((TextView)activity.findViewById(R.id.tvName)).setText(activity.vehicle.name);
        ImageView imageView  = (ImageView) activity.findViewById(R.id.imagePhoto);
        // A null or empty photo URL shows the placeholder without loading anything.
        if (activity.vehicle.photoUrl != null && !activity.vehicle.photoUrl.equals("")) {
            // The same placeholder covers loading, an empty URI and a failed load; memory and disk
            // caching let later displays of the same URL skip the download.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.person_placeholder)
                    .showImageForEmptyUri(R.drawable.person_placeholder)
                    .showImageOnFail(R.drawable.person_placeholder)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            // ImageLoader.getInstance() only works once the loader has been initialised with a
            // configuration before this runs.
            ImageLoader.getInstance().displayImage(activity.vehicle.photoUrl, imageView, options);
        } else {
            imageView.setImageResource(R.drawable.person_placeholder);
        }
    }

}
