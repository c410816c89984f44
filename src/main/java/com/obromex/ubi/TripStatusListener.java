package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.loaders.TripUpdateLoader;
import com.obromex.dd.networking.response.TripCategoriesResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class TripStatusListener implements RequestListener<TripCategoriesResponse> {

    final TripActivity activity;

    TripStatusListener(TripActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        NetworkErrorHandler.handleError(error, activity, "");
    }

    @Override
    public void onRequestSuccess(TripCategoriesResponse response) {

        // Only the exact status "success" applies the tag. The tag is set before the update loader
        // is queued, so the loader gets the trip with the new tag.
        if (response.getStatus().equals("success")) {
            activity.trip.setTripCategoryId(activity.selectedCategory.getId());
            activity.requestManager.execute(new TripUpdateLoader(activity.trip, activity.vehicleId), null);
        }
    }
}
