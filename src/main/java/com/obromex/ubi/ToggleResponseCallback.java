/*
 * Completes a notification toggle for another driver's vehicle. When the report carries a positive
 * vehicle id, the setting is copied into the owner fragment's vehicle and persisted. On failure
 * the error is shown and the switch is flipped back. Both paths enable the switch again.
 */
package com.obromex.ubi;

import android.widget.CompoundButton;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.model.VehicleNotificationSettings;
import com.obromex.dd.networking.response.ReportResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class ToggleResponseCallback implements RequestListener {
    final CompoundButton button;
    final OtherDriverSettingsFragment owner;
    final String vehicleId;
    final VehicleNotificationSettings item;

    ToggleResponseCallback(OtherDriverSettingsFragment fragment, CompoundButton compoundButton, String vehId, VehicleNotificationSettings notSettings) {
        owner = fragment;
        button = compoundButton;
        vehicleId = vehId;
        item = notSettings;
    }

    @Override
    public void onRequestSuccess(Object result) {
        this.handleResponse((ReportResponse)result);
    }


    @Override
    public void onRequestFailure(SpiceException error) {
        NetworkErrorHandler.handleError(error, owner.getActivity(), "");
        // Revert the toggle without notifying the listener again
        button.setOnCheckedChangeListener(null);
        button.setChecked(!button.isChecked());
        // owner must implement OnCheckedChangeListener. Attaching it again restores normal
        // handling after the silent revert.
        button.setOnCheckedChangeListener(owner);
        // Enabling the switch after the revert lets the user try again.
        this.enableButton();
    }

    public void handleResponse(ReportResponse reportResponse) {
        // Only a positive vehicle id in the report counts as success; otherwise the stored settings stay
        // unchanged.
        if(reportResponse.getReport().vehicleId > 0L) {
            // copySetting receives the vehicle id string given at construction, not the id from
            // the report.
            owner.vehicle.copySetting(vehicleId, item);
            owner.settingsStore.saveOtherDriversNotification(owner.vehicle);
        }

        this.enableButton();
    }

    private void enableButton() {
        button.setEnabled(true);
    }
}
