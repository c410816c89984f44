/*
 * Once the vehicle list arrives, this callback fills the profile form's vehicle spinner and wires
 * up the form's text watchers, password masking and button styling and clicks. It stores the
 * vehicles on the fragment, selects the one whose id matches the saved vehicle_id preference, and
 * records that position on the fragment so the selection listener can tell a change. Several
 * listeners created here take this callback as their parent to reach the fragment.
 */
package com.obromex.ubi;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.dd.networking.response.VehiclesResponse;
import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

class FormBindCallback implements RequestListener<VehiclesResponse> {

    final ProfileFragment fragment;
    final EditText confirmField;
    final TextView errorView;

    FormBindCallback(ProfileFragment fragment, EditText confirmField, TextView errorView) {
        this.fragment = fragment;
        this.confirmField = confirmField;
        this.errorView = errorView;
    }

    @Override
    public void onRequestFailure(SpiceException networkError) {
    }

    @Override
    public void onRequestSuccess(VehiclesResponse response) {
        fragment.vehicles = response.getVehicles();
        ArrayList<String> vehicleNames = new ArrayList<String>();
        Vehicle currentVehicle;
        // Falls back to -1 when no vehicle is saved; any value of zero or below also keeps the
        // spinner selectable for customers below.
        long selectedId = fragment.preferences.getLong("vehicle_id", -1l);
        String selected = "";
        Iterator<Vehicle> iterator = fragment.vehicles.iterator();
        while (iterator.hasNext()) {
            currentVehicle = iterator.next();
            vehicleNames.add(currentVehicle.getName());
            // Keeps the name of the vehicle whose id matches the saved id; if none matches,
            // selected stays the empty string.
            selected = (currentVehicle.id == selectedId) ? currentVehicle.getName() : selected;
        }
        FontArrayAdapter<String> dataAdapter =
                new FontArrayAdapter<String>(fragment, fragment.getActivity(), R.layout.simple_spinner_item, vehicleNames);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fragment.vehicleSpinner.setAdapter(dataAdapter);
        // The position is stored on the fragment before selection so VehicleSelectListener
        // compares later picks against it.
        fragment.initialVehiclePosition = dataAdapter.getPosition(selected);
        fragment.vehicleSpinner.setSelection(fragment.initialVehiclePosition);
        // Only customers without an assigned vehicle may pick one
        if (fragment.preferences.getString("role", "").equals("customer") && selectedId <= 0) {
            // In every other case the spinner is disabled: any role other than customer, or a
            // customer whose saved vehicle id is positive.
            fragment.vehicleSpinner.setOnItemSelectedListener(new VehicleSelectListener(this));
        } else {
            fragment.vehicleSpinner.setEnabled(false);
        }
        // Each field gets its own watcher bound to that field.
        fragment.firstNameField.addTextChangedListener(new TextChangeWatcher(fragment, fragment.firstNameField));
        fragment.lastNameField.addTextChangedListener(new TextChangeWatcher(fragment, fragment.lastNameField));
        fragment.emailField.addTextChangedListener(new TextChangeWatcher(fragment, fragment.emailField));
        fragment.passwordField.addTextChangedListener(new TextChangeWatcher(fragment, fragment.passwordField));
        confirmField.addTextChangedListener(new TextChangeWatcher(fragment, confirmField));
        // The password and confirm fields each get a separate MaskingTransformation instance.
        fragment.passwordField.setTransformationMethod(new MaskingTransformation(fragment));
        confirmField.setTransformationMethod(new MaskingTransformation(fragment));
        // The literal colors are the defaults used when the preference is not stored.
        fragment.saveButton.setBackgroundDrawable(AppUtils.createPressedDrawable(fragment.preferences.getString("buttons_color", "#f15b2a")));
        try {
            // Color.parseColor throws IllegalArgumentException on a malformed color string;
            // catching it keeps the rest of the binding running with the button's existing text
            // color.
            fragment.saveButton.setTextColor(Color.parseColor(fragment.preferences.getString("buttons_text_color", "#edf1f9")));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        fragment.saveButton.setOnClickListener(new ProfileSaveClickListener(this));
        try {
            // Same guard as above, so a bad stored color does not stop the cancel button from
            // getting its click listener.
            fragment.cancelButton.setTextColor(AppUtils.createColorStateList(fragment.preferences.getString("buttons_color", "#f15b2a")));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Cancel leaves the screen by popping the back stack rather than resetting the fields.
        fragment.cancelButton.setOnClickListener(new ReloadClickListener(this));
    }
}
