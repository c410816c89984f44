/*
 * Follows the trip categories request. On success it calls fragment.requestTrips(true), so trips
 * are requested after the categories arrive. On failure it reports the error and stops the refresh
 * spinner without requesting trips.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.TripCategoriesResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class TripsReloadCallback implements RequestListener<TripCategoriesResponse> {
    final TripsFragment fragment;

    TripsReloadCallback(TripsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        NetworkErrorHandler.handleError(error, fragment.getActivity(), "");
        fragment.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestSuccess(TripCategoriesResponse result) {
        fragment.requestTrips(true);

    }
}
