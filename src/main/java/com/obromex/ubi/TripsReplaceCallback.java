/*
 * Replaces fragment.trips with the trips in the response, clearing the list first so that no old
 * entry is kept; nothing here rebuilds the shown list.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.TripsResponse;

class TripsReplaceCallback implements RequestListener<TripsResponse> {
    final TripsFragment fragment;

    TripsReplaceCallback(TripsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestFailure(SpiceException error) {

    }

    @Override
    public void onRequestSuccess(TripsResponse result) {
        fragment.trips.clear();
        fragment.trips.addAll(result.getTrips());
    }
}
