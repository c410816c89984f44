/*
 * Copies the address from a vehicle-limits response into the TripActivity's address field. A
 * response with a non-empty error message leaves the field unchanged.
 */
package com.obromex.ubi;

import android.text.TextUtils;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.VehicleLimitsResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class AddressResponseListener implements RequestListener<VehicleLimitsResponse> {

    final TripActivity activity;

    AddressResponseListener(TripActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(VehicleLimitsResponse response) {

        // Only take the address when the response carries no error message
        if (TextUtils.isEmpty(response.getErrors().getMessage())) {
            activity.address = response.getInfo().getAddress();
        }
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        // A failed request goes to NetworkErrorHandler with an empty message, and the address
        // field is not changed.
        NetworkErrorHandler.handleError(error, activity, "");
    }
}
