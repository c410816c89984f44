/*
 * Finishes a TripsFragment refresh after a trip-categories request. On success it reloads the
 * trips by passing false to loadTrips. On failure it reports the error and stops the swipe
 * spinner.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.TripCategoriesResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class TripRefreshListener implements RequestListener<TripCategoriesResponse> {

    final TripsFragment owner;

    TripRefreshListener(TripsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        NetworkErrorHandler.handleError(error, owner.getActivity(), "");
        // No reload follows a failure, so the spinner is stopped here.
        owner.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestSuccess(TripCategoriesResponse response) {
        owner.loadTrips(false);
    }
}
