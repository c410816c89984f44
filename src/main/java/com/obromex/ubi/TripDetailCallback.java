/*
 * Handles a trip-categories request for the trip screen. Success calls onTripUpdated without
 * reading the response, and failure goes to NetworkErrorHandler with an empty third argument.
 */
package com.obromex.ubi;

import com.obromex.dd.networking.response.TripCategoriesResponse;
import com.obromex.ubi.util.NetworkErrorHandler;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class TripDetailCallback implements RequestListener<TripCategoriesResponse> {
    final TripActivity activity;

    TripDetailCallback(TripActivity tripActivity) {
        activity = tripActivity;
    }

    @Override
    public void onRequestSuccess(TripCategoriesResponse response) {
        activity.onTripUpdated();
    }

    @Override
    public void onRequestFailure(SpiceException exception) {
        NetworkErrorHandler.handleError(exception, activity, "");
    }
}
