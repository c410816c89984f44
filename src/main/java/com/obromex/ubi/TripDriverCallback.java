/*
 * Handles the vehicle request whose success drives the trip screen's further loads. It stores the
 * vehicle on the activity and shows its name and photo. It then calls loadTripData, updateViews
 * and loadExtraData, in that order. A failed request does nothing, so none of those calls are
 * made.
 */
package com.obromex.ubi;

import android.widget.ImageView;
import android.widget.TextView;

import com.obromex.dd.networking.model.Vehicle;
import com.obromex.telkomsel.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class TripDriverCallback implements RequestListener<Vehicle> {
    final TripActivity activity;

    TripDriverCallback(TripActivity tripActivity) {
        activity = tripActivity;
    }

    public void onRequestSuccess(Vehicle vehicle) {
        activity.vehicle = vehicle;
        TextView nameView = (TextView)activity.findViewById(R.id.tvName);
        nameView.setText(activity.vehicle.name);
        ImageView photoView = (ImageView)activity.findViewById(R.id.imagePhoto);
        // A null or empty photo URL goes straight to the placeholder. Otherwise, the loader shows
        // the placeholder while loading and on failure, and caches the image in memory and on
        // disk.
        if(activity.vehicle.photoUrl != null && !activity.vehicle.photoUrl.equals("")) {
            DisplayImageOptions options = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.person_placeholder).showImageForEmptyUri(R.drawable.person_placeholder).showImageOnFail(R.drawable.person_placeholder).cacheInMemory(true).cacheOnDisk(true).build();
            ImageLoader.getInstance().displayImage(activity.vehicle.photoUrl, photoView, options);
        } else {
            photoView.setImageResource(R.drawable.person_placeholder);
        }

        activity.loadTripData();
        activity.updateViews();
        activity.loadExtraData();
    }

    public void onRequestFailure(SpiceException exception) {
    }
}
