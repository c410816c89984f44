/*
 * Stores a fetched Vehicle on RecallActivity when the request succeeds. Failures are ignored,
 * which leaves the previous vehicle in place.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.model.Vehicle;

class RecallActivityProfileCallback implements RequestListener {
    final RecallActivity activity;

    RecallActivityProfileCallback(RecallActivity recallActivity) {
        activity = recallActivity;
    }

    @Override
    public void onRequestSuccess(Object result) {
        // The result must be a Vehicle, and no views are updated here.
        handleProfile((Vehicle) result);
    }


    @Override
    public void onRequestFailure(SpiceException error) {

    }

    public void handleProfile(Vehicle result) {
        activity.vehicle = result;
    }
}
