package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.loaders.VehicleUpdateLoader;
import com.obromex.dd.networking.response.TripResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class TripStatusListener implements c_2<TripResponse> {

    final TripActivity activity;

    TripStatusListener(TripActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d_2 error) {
        NetworkErrorHandler.handleError(error, activity, "");
    }

    @Override
    public void a(TripResponse response) {

        // Only the exact label "success" applies the tag. The tag is set before the update loader
        // is queued, so the loader gets the trip with the new tag.
        if (response.getLabel().equals("success")) {
            activity.trip.setTagId(activity.selectedTag.getId());
            activity.requestManager.a(new VehicleUpdateLoader(activity.trip, activity.vehicleId), null);
        }
    }
}
