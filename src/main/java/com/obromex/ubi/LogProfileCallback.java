/*
 * Receives the service log fetch and hands it to displayMaintenanceLogs, passing null when the
 * request fails, so both outcomes end in onLogsLoaded and the refresh indicator is stopped in one
 * place.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.MaintenancesResponse;

/**
 * Shows the fetched log; a failure shows the try-later message. The spinner stops either way.
 */
class LogProfileCallback implements RequestListener {

    final ScheduledMaintenanceLogActivity activity;

    LogProfileCallback(ScheduledMaintenanceLogActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(Object v) {
        // The cast assumes the request was built to return a MaintenancesResponse.
        onLogsLoaded((MaintenancesResponse) v);
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        onLogsLoaded(null);
    }

    public void onLogsLoaded(MaintenancesResponse response) {
        activity.displayMaintenanceLogs(response);
        // Stopped after the display call, so the spinner stays until the list has been replaced.
        activity.refreshLayout.setRefreshing(false);
    }

}
