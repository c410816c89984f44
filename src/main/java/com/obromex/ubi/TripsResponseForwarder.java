package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.response.VehicleResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class TripsResponseForwarder implements c_2<VehicleResponse> {
    final TripLogSwipeListener parent;

    TripsResponseForwarder(TripLogSwipeListener parent) {
        this.parent = parent;
    }

    /**
     * Failures go to NetworkErrorHandler with an empty message. A successful vehicle response
     * needs no action.
     */
    @Override
    public void a(d_2 error) {
        NetworkErrorHandler.handleError(error, parent.owner.j(), "");
    }

    @Override
    public void a(VehicleResponse result) {
        // Nothing to do on success.
    }
}
