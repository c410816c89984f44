/*
 * Takes a geofence response for the trip screen. Only when its errors carry an empty or null
 * message are the geofences stored on the activity and the map redrawn. A response with an error
 * message changes nothing, and a failed request goes to NetworkErrorHandler.
 */
package com.obromex.ubi;

import android.text.TextUtils;

import com.obromex.dd.networking.response.GeofenceResponse;
import com.obromex.ubi.util.NetworkErrorHandler;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class TripHeaderCallback implements RequestListener<GeofenceResponse> {
    final TripActivity activity;

    TripHeaderCallback(TripActivity tripActivity) {
        activity = tripActivity;
    }

    @Override
    public void onRequestSuccess(GeofenceResponse response) {
        if(TextUtils.isEmpty(response.getErrors().getMessage())) {
            activity.geofences = response.getGeofences();
            activity.updateMap();
        }

    }

    @Override
    public void onRequestFailure(SpiceException exception) {
        NetworkErrorHandler.handleError(exception, activity, "");
    }
}
