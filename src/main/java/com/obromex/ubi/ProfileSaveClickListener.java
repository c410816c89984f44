/*
 * Handles the Save button of the profile form and reaches the fragment and the confirmation and
 * error views through the FormBindCallback that created it. When the passwords match, it shows
 * progress, collects only the fields flagged as changed, and sends one ProfileUpdateRequest on the
 * fragment's request manager; ProfileSaveResponseCallback receives the reply. The names and e-mail
 * are always sent as typed, and photoData is sent as stored.
 */
package com.obromex.ubi;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.obromex.dd.networking.model.Vehicle;
import com.obromex.dd.networking.request.ProfileUpdateRequest;

import java.util.Iterator;

/**
 * Sends the profile update when the password and its confirmation match. Otherwise it shows the
 * error view and colours the confirmation text.
 */
class ProfileSaveClickListener implements View.OnClickListener {

    /**
     * Owner of the fragment, confirmField and errorView used by this listener.
     */
    final FormBindCallback parent;

    ProfileSaveClickListener(FormBindCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // Two empty fields count as matching, so a form with untouched passwords still saves.
        if (parent.fragment.passwordField.getText().toString().equals(parent.confirmField.getText().toString())) {
            // Progress shown here is hidden by ProfileSaveResponseCallback on both its failure and
            // success paths.
            parent.fragment.showProgress();
            // Time zone, vehicle id and password keep these defaults unless the matching change
            // flag or the "changed" tag is set.
            String timeZone = "";
            long vehicleId = 0;
            String password = "";
            if (parent.fragment.timeZoneChanged) {
                // Reads the text of the selected view, so the time zone spinner items must be
                // TextViews holding the zone string.
                timeZone = ((TextView)parent.fragment.timeZoneSpinner.getSelectedView()).getText().toString();
            }
            if (parent.fragment.vehicleChanged) {
                // Example: the list holds "A" with id 5 and "B" with id 7, and "B" is selected, so
                // vehicleId becomes 7. The loop stops at the first match, so when two vehicles
                // share a name, the earlier one's id is sent.
                Iterator<Vehicle> iterator = parent.fragment.vehicles.iterator();
                Vehicle currentVehicle;
                while (iterator.hasNext()) {
                    currentVehicle = iterator.next();
                    // Matches by name. If no vehicle has the selected name, vehicleId stays 0.
                    if (currentVehicle.getName().equals(parent.fragment.vehicleSpinner.getSelectedItem())) {
                        vehicleId = currentVehicle.id;
                        break;
                    }
                }
            }
            // The password is only sent when the user edited it
            if (parent.fragment.passwordField.getTag() != null && parent.fragment.passwordField.getTag().equals("changed")) {
                password = parent.fragment.passwordField.getText().toString();
            }
            // Argument order is vehicle id, first name, last name, e-mail, password, time zone,
            // photo.
            parent.fragment.requestManager.execute(new ProfileUpdateRequest(vehicleId, parent.fragment.firstNameField.getText().toString(),
                            parent.fragment.lastNameField.getText().toString(), parent.fragment.emailField.getText().toString(), password,
                            timeZone, parent.fragment.photoData),
                    new ProfileSaveResponseCallback(this));
        } else {
            // The mismatch path sends nothing and shows no progress, so there is nothing to hide
            // afterwards.
            parent.errorView.setVisibility(View.VISIBLE);
            parent.confirmField.setTextColor(Color.parseColor("#ef4136"));
        }
    }
}
