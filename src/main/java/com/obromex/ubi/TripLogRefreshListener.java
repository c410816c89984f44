package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.response.TripResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class TripLogRefreshListener implements c_2<TripResponse> {

    final TripLogActivity activity;

    TripLogRefreshListener(TripLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d_2 volleyError) {
        NetworkErrorHandler.handleError(volleyError, activity, "");
    }

    @Override
    public void a(TripResponse response) {
        // Reloads with the current filter label, so the selected period is kept. The response body
        // is not read.
        activity.loadTrips(activity.filterLabel);
    }
}
