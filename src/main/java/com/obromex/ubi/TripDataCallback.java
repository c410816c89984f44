package com.obromex.ubi;

import android.text.TextUtils;
import android.view.View;

import com.obromex.dd.networking.model.TripEvent;
import com.obromex.dd.networking.response.TripsResponse;
import com.obromex.ubi.util.NetworkErrorHandler;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Loads trip data. It takes the trip from the response unless the held one has the same events,
 * already with their addresses.
 */
class TripDataCallback implements RequestListener<TripsResponse> {
    final TripActivity activity;

    TripDataCallback(TripActivity tripActivity) {
        activity = tripActivity;
    }

    @Override
    public void onRequestSuccess(TripsResponse response) {
        activity.loadingView.setVisibility(View.GONE);
        // A save runs unless both conditions below hold.
        boolean needsSave = true;
        if(activity.trip != null) {
            // Skip saving when the events are unchanged and already have addresses
            if(activity.trip.events.equals(response.getTrip().events) && (activity.trip.events.size() <= 2 || !TextUtils.isEmpty(((TripEvent)activity.trip.events.get(1)).address))) {
                needsSave = false;
            } else {
                activity.trip = response.getTrip();
            }
        } else {
            activity.trip = response.getTrip();
        }

        if(needsSave) {
            new TripSaveTask(activity, activity).execute();
        }

        // Views are updated whether or not a save was started.
        activity.updateViews();
    }

    @Override
    public void onRequestFailure(SpiceException exception) {
        activity.loadingView.setVisibility(View.GONE);
        NetworkErrorHandler.handleError(exception, activity, "");
    }
}
