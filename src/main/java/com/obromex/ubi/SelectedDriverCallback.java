/*
 * Handles a loaded vehicle by storing it as DriverActivity.vehicle. It then refreshes the "Driver
 * Detail" fragment if that fragment is a DriverDetailsFragment, and updates the detail and health
 * tab icons. Failures are ignored, so the previous vehicle stays.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.model.Vehicle;

class SelectedDriverCallback implements RequestListener {
    final DriverActivity activity;

    SelectedDriverCallback(final DriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(final Object response) {
        onVehicleLoaded((Vehicle) response);
    }

    @Override
    public void onRequestFailure(final SpiceException e) {
    }

    public void onVehicleLoaded(final Vehicle response) {
        // The vehicle is assigned first, so the refresh and icon updates below run once the
        // activity holds the new vehicle.
        activity.vehicle = response;
        // instanceof is false for null, so when no fragment has that tag, nothing is refreshed.
        if (activity.getSupportFragmentManager().findFragmentByTag("Driver Detail") instanceof DriverDetailsFragment) ((DriverDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("Driver Detail")).refreshDetails();
        activity.updateDetailTabIcon();
        activity.updateHealthTabIcon();
    }
}
