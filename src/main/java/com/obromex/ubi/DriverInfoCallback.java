/*
 * Receives the result of a vehicle request for DeviceManagerActivity and writes the vehicle's name
 * into that activity's vehicle view. A failed request is ignored, leaving the view unchanged.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.model.Vehicle;

class DriverInfoCallback implements RequestListener {
    final DeviceManagerActivity activity;

    DriverInfoCallback(final DeviceManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(final Object response) {
        // The response must be a Vehicle, or the cast throws ClassCastException.
        showVehicle((Vehicle) response);
    }

    @Override
    public void onRequestFailure(final SpiceException error) {

    }

    public void showVehicle(final Vehicle vehicle) {
        activity.vehicleView.setText(String.valueOf(vehicle.getName()));
    }
}
