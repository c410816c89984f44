/*
 * Listener for one alerts page request that reports only problems: a success that carries an error
 * message becomes a long toast, and a network failure goes to NetworkErrorHandler with an empty
 * third argument.
 */
package com.obromex.ubi;

import android.text.TextUtils;
import android.widget.Toast;

import com.obromex.dd.networking.response.AlertListResponse;
import com.obromex.ubi.util.NetworkErrorHandler;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Reply to a page of alerts from the server. AlertRequest has already stored the page, and the
 * database load queued after it (AlertsCallback) shows it and ends the refresh, so only errors are
 * reported here.
 */
class AlertsPageCallback implements RequestListener<AlertListResponse> {
    final AlertsActivity activity;

    AlertsPageCallback(AlertsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(AlertListResponse response) {
        // getErrors is read on every success, so each response has to carry an errors object;
        // TextUtils.isEmpty treats a null message and an empty one alike.
        if (!TextUtils.isEmpty(response.getErrors().getMessage())) {
            Toast.makeText(activity, response.getErrors().getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        NetworkErrorHandler.handleError(error, activity, "");
    }
}
