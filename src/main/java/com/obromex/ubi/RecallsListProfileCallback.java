/*
 * On success, stores the fetched Vehicle on RecallsListActivity and fills its header with the
 * vehicle name and photo. Failures leave the header unchanged.
 */
package com.obromex.ubi;

import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.telkomsel.R;

class RecallsListProfileCallback implements RequestListener {
    final RecallsListActivity activity;

    RecallsListProfileCallback(RecallsListActivity recallsListActivity) {
        activity = recallsListActivity;
    }


    @Override
    public void onRequestSuccess(Object result) {
        showProfile((Vehicle) result);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {

    }

    public void showProfile(Vehicle item) {
        // The field is assigned first because the lines below read the vehicle back through the
        // activity.
        activity.vehicle = item;
        ((TextView) activity.findViewById(R.id.tvName)).setText(activity.vehicle.name);
        ImageView imgPhoto = (ImageView) activity.findViewById(R.id.imagePhoto);

        // A null or empty URL shows the placeholder directly, without calling the image loader.
        if(activity.vehicle.photoUrl == null || activity.vehicle.photoUrl.equals("")){
            imgPhoto.setImageResource(R.drawable.person_placeholder);
        } else {
            // The placeholder covers loading, an empty URI and failure. Images are cached in
            // memory and on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.person_placeholder)
                    .showImageForEmptyUri(R.drawable.person_placeholder).showImageOnFail(R.drawable.person_placeholder)
                    .cacheInMemory(true).cacheOnDisk(true).build();
            ImageLoader.getInstance().displayImage(activity.vehicle.photoUrl, imgPhoto, options);
        }
    }
}
