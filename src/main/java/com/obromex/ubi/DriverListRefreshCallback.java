/*
 * Refreshes the driver list in place by passing newly loaded vehicles to the existing adapter,
 * which redraws. Failures are ignored.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.VehiclesResponse;

class DriverListRefreshCallback implements RequestListener {
    final DriverActivity activity;

    DriverListRefreshCallback(final DriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(final Object response) {
        onDriversLoaded((VehiclesResponse) response);
    }

    @Override
    public void onRequestFailure(final SpiceException error) {

    }

    public void onDriversLoaded(final VehiclesResponse response) {
        // If the first load has not yet created the adapter, the refresh result is dropped.
        if (activity.driverListAdapter != null) activity.driverListAdapter.setDrivers(response.getVehicles());
    }
}
