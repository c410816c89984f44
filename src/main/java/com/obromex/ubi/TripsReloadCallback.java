package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.response.TripResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class TripsReloadCallback implements c_2<TripResponse> {
    final TripsFragment fragment;

    TripsReloadCallback(TripsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * On failure the spinner stops here, since no follow-up request is made.
     */
    @Override
    public void a(d_2 error) {
        NetworkErrorHandler.handleError(error, fragment.j(), "");
        fragment.swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * On success trips are requested again with true. That request is left to stop the spinner.
     */
    @Override
    public void a(TripResponse result) {
        fragment.requestTrips(true);

    }
}
