/*
 * Validates the typed odometer value and, when it lies between 1 and 999999, locks the form and
 * sends an update request for the fragment's vehicle.
 */
package com.obromex.ubi;

import android.view.View;
import android.widget.Toast;

import com.obromex.dd.networking.request.UpdateMileageRequest;

class OdometerSubmitListener implements View.OnClickListener {
    final OdometerFragment fragment;

    OdometerSubmitListener(OdometerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            // Empty or non-numeric text, or a value beyond int range, throws NumberFormatException
            // and shows the incorrect-value toast.
            int odometer = Integer.parseInt(fragment.odometerInput.getText().toString());
            if (odometer <= 0)
                Toast.makeText(fragment.getActivity(), "Odometer value is too small", Toast.LENGTH_SHORT).show();
            if (odometer > 999999)
                Toast.makeText(fragment.getActivity(), "Odometer value is too big", Toast.LENGTH_SHORT).show();
            // The checks above only warn; this guard alone decides whether to send. Example: 0
            // shows "too small" and sends nothing, and 1000000 shows "too big".
            if ((odometer <= 999999) && (odometer > 0)) {
                fragment.updateState(OdometerState.LOADING);
                UpdateMileageRequest req = new UpdateMileageRequest(odometer, fragment.vehicle.id);
                // The parsed value is kept in the callback so it can be written to the vehicle
                // after success.
                fragment.api.execute(req, new OdometerUpdateCallback(this, odometer));
            }
        } catch (NumberFormatException e) {
            Toast.makeText(fragment.getActivity(), "Incorrect odometer value", Toast.LENGTH_SHORT).show();
        }

    }
}
