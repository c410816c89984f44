/*
 * Receives a loaded Vehicle for VehicleInformationActivity. It stores the vehicle on the activity,
 * writes its name into tvName, and shows its photo or a placeholder. It then calls
 * showVehicleContent; on failure nothing happens and that call is never made.
 */
package com.obromex.ubi;

import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.telkomsel.R;

class VehicleInfoCallback implements RequestListener {

    final VehicleInformationActivity activity;

    VehicleInfoCallback(VehicleInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(Object result) {
        // The cast is unchecked, so any other result type throws ClassCastException.
        onDriverLoaded((Vehicle) result);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
    }

    public void onDriverLoaded(Vehicle vehicle) {
        // Stored first because the following lines read the vehicle back through activity.vehicle.
        activity.vehicle = vehicle;
        // put name
        ((TextView) activity.findViewById(R.id.tvName)).setText(activity.vehicle.name);
        // download and display image from url
        ImageView imageView = (ImageView) activity.findViewById(R.id.imagePhoto);
        // A null or empty photoUrl sets the placeholder at once; otherwise the loader shows the
        // placeholder while loading, for an empty URI and on failure, and caches the image in
        // memory and on disk.
        if (activity.vehicle.photoUrl != null && !activity.vehicle.photoUrl.equals("")) {
            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
            DisplayImageOptions options = optionsBuilder.showImageOnLoading(R.drawable.person_placeholder)
                    .showImageForEmptyUri(R.drawable.person_placeholder)
                    .showImageOnFail(R.drawable.person_placeholder)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            ImageLoader.getInstance().displayImage(activity.vehicle.photoUrl, imageView, options);
        } else {
            imageView.setImageResource(R.drawable.person_placeholder);
        }
        // show content after data loaded
        activity.showVehicleContent();
    }
}
