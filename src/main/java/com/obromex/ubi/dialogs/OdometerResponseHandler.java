/*
 * Turns the vehicle reply to an odometer update into user feedback. Only a reply with an empty
 * error message counts as success. On success it calls the dialog's callback.onUpdated and then
 * shows a thank-you toast; any other message is shown as is.
 */
package com.obromex.ubi.dialogs;

import android.text.TextUtils;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.VehicleResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class OdometerResponseHandler implements RequestListener<VehicleResponse> {
    final OdometerUpdateListener owner;

    OdometerResponseHandler(OdometerUpdateListener owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(VehicleResponse response) {
        handleResponse(response);
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        // A transport failure reaches neither the callback nor a toast from this class.
        NetworkErrorHandler.handleError(error, owner.owner.getActivity(), "");
    }

    public void handleResponse(VehicleResponse result) {
        // TextUtils.isEmpty treats both null and "" as no error, so either leads to success.
        // result.getErrors() must be non-null for this check to run.
        if (TextUtils.isEmpty(result.getErrors().getMessage()))
        {
            owner.owner.callback.onUpdated();
            Toast.makeText(owner.context, "Thank you for updating odometer value!", Toast.LENGTH_SHORT).show();
        } else {
            // On a server error message, onUpdated is not called, so callers only see
            // onSubmitStarted.
            Toast.makeText(owner.context, result.getErrors().getMessage(), Toast.LENGTH_SHORT).show();
                }
    }
}
