/*
 * Listener for a vehicle request that holds a TripLogSwipeListener. A successful response is
 * ignored, and a failure is reported through NetworkErrorHandler using the activity of that
 * listener's owner.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.VehicleResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class TripsResponseForwarder implements RequestListener<VehicleResponse> {
    final TripLogSwipeListener parent;

    TripsResponseForwarder(TripLogSwipeListener parent) {
        this.parent = parent;
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        NetworkErrorHandler.handleError(error, parent.owner.getActivity(), "");
    }

    @Override
    public void onRequestSuccess(VehicleResponse result) {
        // Nothing to do on success.
    }
}
