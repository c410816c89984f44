/*
 * Listener for a service log delete request: success reloads the log screen through refreshLogs,
 * and a failure goes to NetworkErrorHandler.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.ubi.util.NetworkErrorHandler;

class LogDeleteCallback implements RequestListener {

    final ScheduledMaintenanceLogActivity activity;

    LogDeleteCallback(ScheduledMaintenanceLogActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(Object v) {
        // The reply text is not read; the log is fetched again without the deleted entry.
        activity.refreshLogs();
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        // On failure the list is left as it was; no reload is requested.
        NetworkErrorHandler.handleError(error, activity, "");
    }

}
