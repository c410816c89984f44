/*
 * Handles the first load of the driver list. On success it stores the vehicles in
 * DriverActivity.pendingDrivers, builds a DriverSwitchAdapter over that same list, and attaches
 * the adapter and a click listener to the driver list view. Failures are ignored, so the list
 * stays empty.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.VehiclesResponse;

class DriverListCallback implements RequestListener {
    final DriverActivity activity;

    DriverListCallback(final DriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(final Object response) {
        onDriversLoaded((VehiclesResponse) response);
    }

    @Override
    public void onRequestFailure(final SpiceException e) {
    }

    public void onDriversLoaded(final VehiclesResponse response) {
        activity.pendingDrivers = response.getVehicles();
        // The adapter is stored on the activity so DriverListRefreshCallback can later swap its
        // data.
        activity.driverListAdapter = new DriverSwitchAdapter(activity, activity, activity.pendingDrivers);
        activity.driversListView.setAdapter(activity.driverListAdapter);
        activity.driversListView.setOnItemClickListener(new DriverItemClickListener(this));
    }
}
