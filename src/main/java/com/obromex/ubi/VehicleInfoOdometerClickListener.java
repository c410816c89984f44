/*
 * Builds a new OdometerDialog on each tap. It reads the fragment's request manager and vehicleId
 * at tap time, so the current values are used.
 */
package com.obromex.ubi;

import android.view.View;

import com.obromex.ubi.dialogs.OdometerDialog;

/**
 * Opens the odometer dialog for the fragment's vehicle, passing the fragment as the callback that
 * receives onUpdated.
 */
class VehicleInfoOdometerClickListener implements View.OnClickListener {
        final VehicleInformationFragment fragment;

        VehicleInfoOdometerClickListener(VehicleInformationFragment fragment) {
            this.fragment = fragment;
        }

            @Override
            public void onClick(View view) {
                OdometerDialog dialog = new OdometerDialog(fragment.requestManager, fragment.vehicleId, fragment);
                // Shown under the fragment tag "UpdateOdometerDialog".
                dialog.show(fragment.getFragmentManager(), "UpdateOdometerDialog");
            }


    }
