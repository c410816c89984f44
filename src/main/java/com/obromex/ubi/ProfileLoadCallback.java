/*
 * Fills the account settings fragment's name view with the name of the Vehicle that the request
 * returns. A failed request leaves the view as it was.
 */
package com.obromex.ubi;

import com.obromex.dd.networking.model.Vehicle;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class ProfileLoadCallback implements RequestListener<Vehicle> {
    final AccountSettingsFragment owner;

    ProfileLoadCallback(AccountSettingsFragment fragment) {
        owner = fragment;
    }

    public void onRequestSuccess(Vehicle vehicle) {
        owner.nameView.setText(vehicle.getName());
    }

    public void onRequestFailure(SpiceException exception) {
    }
}
