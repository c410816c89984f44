package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.response.CategoryStatsResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class TripsLoadFailedListener implements c_2<CategoryStatsResponse> {

    final TripLogActivity activity;
    final String period;

    TripsLoadFailedListener(TripLogActivity activity, String period) {
        this.activity = activity;
        this.period = period;
    }

    @Override
    public void a(d_2 volleyError) {
        // Progress is hidden before the error is reported, so a failed request does not leave the
        // indicator showing.
        activity.hideProgress();
        NetworkErrorHandler.handleError(volleyError, activity, "");
    }

    /**
     * On success, progress is hidden and trips reload for the period given at construction.
     */
    @Override
    public void a(CategoryStatsResponse response) {

        activity.hideProgress();
        activity.loadTrips(period);
    }
}
