/*
 * Listener for a CategoryStatsResponse request made by TripLogActivity. Both outcomes hide the
 * progress indicator first. On success the response body is not read: the trips reload for the
 * period the listener was built with. On failure the error goes to NetworkErrorHandler with an
 * empty string argument.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.CategoryStatsResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class TripsInRangeCallback implements RequestListener<CategoryStatsResponse> {

    final TripLogActivity activity;
    /**
     * Passed back to loadTrips unchanged.
     */
    final String period;

    TripsInRangeCallback(TripLogActivity activity, String period) {
        this.activity = activity;
        this.period = period;
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        // Progress is hidden before the error is reported, so a failed request does not leave the
        // indicator showing.
        activity.hideProgress();
        NetworkErrorHandler.handleError(error, activity, "");
    }

    /**
     * On success, progress is hidden and trips reload for the period given at construction.
     */
    @Override
    public void onRequestSuccess(CategoryStatsResponse response) {

        activity.hideProgress();
        activity.loadTrips(period);
    }
}
