/*
 * Handles a next-page trips response. A non-empty page is appended to fragment.trips, and an empty
 * page sets hasMoreTrips to false. Either way updateTripsList rebuilds the shown list.
 */
package com.obromex.ubi;

import java.util.ArrayList;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.model.Trip;
import com.obromex.dd.networking.response.TripsResponse;

class TripsAppendCallback implements RequestListener<TripsResponse> {
    final TripsFragment fragment;

    TripsAppendCallback(TripsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestFailure(SpiceException error) {

    }

    @Override
    public void onRequestSuccess(TripsResponse result) {
        ArrayList<Trip> trips = result.getTrips();
        // An empty page is what ends paging here: with hasMoreTrips false, binding the last row no
        // longer calls loadMoreTrips.
        if (trips.size() != 0) {
            fragment.trips.addAll(trips);
        } else {
            fragment.hasMoreTrips = false;
        }
        fragment.updateTripsList();
    }
}
