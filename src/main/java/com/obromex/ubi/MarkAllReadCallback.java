/*
 * Completes the mark-all-read request started from a refresh dialog. On success it zeroes the
 * vehicle's new alert count, saves the vehicle with VehicleSaveLoader and reloads the list from
 * the start; on an error reply or a network failure it stops the refresh indicator and shows a
 * toast.
 */
package com.obromex.ubi;

import android.text.TextUtils;
import android.widget.Toast;

import com.obromex.dd.loaders.VehicleSaveLoader;
import com.obromex.dd.networking.response.StringResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

/**
 * Handles the mark-all-read request, reaching the activity through owner.owner.
 */
class MarkAllReadCallback implements com.octo.android.robospice.request.listener.RequestListener<StringResponse> {

    final RefreshDialogListener owner;

    MarkAllReadCallback(RefreshDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(StringResponse response) {
        // An empty error message counts as success. The alert count is reset locally before
        // reloading.
        if (TextUtils.isEmpty(response.getErrors().getMessage().toString())) {
            owner.owner.activity.vehicle.newAlerts = 0;
            // The save runs with no listener, so the reload does not wait for it or check its
            // result.
            owner.owner.activity.requestManager.execute(new VehicleSaveLoader(owner.owner.activity.vehicle), null);
            owner.owner.activity.reloadFromStart();
        } else {
            // Only the error paths stop the refresh indicator here.
            owner.owner.activity.refreshLayout.setRefreshing(false);
            Toast.makeText(owner.owner.activity, response.getErrors().getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException volleyError) {
        // Network failures stop the indicator, go through NetworkErrorHandler, and also show the
        // message.
        owner.owner.activity.refreshLayout.setRefreshing(false);
        NetworkErrorHandler.handleError(volleyError, owner.owner.activity, "");
        // The toast shows the exception's own message, in addition to whatever NetworkErrorHandler
        // does.
        Toast.makeText(owner.owner.activity, volleyError.getMessage(),
                Toast.LENGTH_LONG).show();
    }
}
