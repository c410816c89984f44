package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.response.TripResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class TripRefreshListener implements c_2<TripResponse> {

    final TripsFragment owner;

    TripRefreshListener(TripsFragment owner) {
        this.owner = owner;
    }

    /**
     * Only this error path clears the refreshing state. The success path leaves it to
     * loadTrips(false).
     */
    @Override
    public void a(d_2 volleyError) {
        NetworkErrorHandler.handleError(volleyError, owner.j(), "");
        owner.swipeLayout.setRefreshing(false);
    }

    @Override
    public void a(TripResponse response) {
        owner.loadTrips(false);
    }
}
