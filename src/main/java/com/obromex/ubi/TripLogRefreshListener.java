/*
 * Once a trip-categories request succeeds, reloads the TripLogActivity's trips and ignores the
 * response body. Failures go to NetworkErrorHandler with an empty message.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.TripCategoriesResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class TripLogRefreshListener implements RequestListener<TripCategoriesResponse> {

    final TripLogActivity activity;

    TripLogRefreshListener(TripLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        NetworkErrorHandler.handleError(error, activity, "");
    }

    @Override
    public void onRequestSuccess(TripCategoriesResponse response) {
        // Reusing filterLabel reloads the period that is already selected, so the selection does
        // not change.
        activity.loadTrips(activity.filterLabel);
    }
}
