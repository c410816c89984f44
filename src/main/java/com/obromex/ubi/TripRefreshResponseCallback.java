/*
 * Receives the vehicle fetch that TripRefreshCallback starts. Both the success and failure methods
 * are empty, so the response changes nothing on screen.
 */
package com.obromex.ubi;

import com.obromex.dd.networking.response.VehicleResponse;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class TripRefreshResponseCallback implements RequestListener<VehicleResponse> {
    final TripRefreshCallback owner;

    TripRefreshResponseCallback(TripRefreshCallback callback) {
        owner = callback;
    }

    public void onRequestSuccess(VehicleResponse response) {
    }

    public void onRequestFailure(SpiceException exception) {
    }
}
