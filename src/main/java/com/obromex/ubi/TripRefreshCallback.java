/*
 * After the string request succeeds, it refreshes the trip views and then fetches the current
 * vehicle by id through the activity's request manager, handing the result to
 * TripRefreshResponseCallback. activity.vehicle must be set by then. On failure, the error goes to
 * NetworkErrorHandler and the views refresh anyway, without the vehicle fetch.
 */
package com.obromex.ubi;

import com.obromex.dd.networking.request.FetchVehicleRequest;
import com.obromex.ubi.util.NetworkErrorHandler;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class TripRefreshCallback implements RequestListener<String> {
    final TripActivity activity;

    TripRefreshCallback(TripActivity tripActivity) {
        activity = tripActivity;
    }

    @Override
    public void onRequestSuccess(String result) {
        this.activity.updateViews();
        FetchVehicleRequest request = new FetchVehicleRequest(activity.vehicle.id);
        this.activity.requestManager.execute(request, new TripRefreshResponseCallback(this));
    }

    @Override
    public void onRequestFailure(SpiceException exception) {
        NetworkErrorHandler.handleError(exception, this.activity, "");
        this.activity.updateViews();
    }
}
