package com.obromex.ubi;

import android.view.View;

import com.obromex.ubi.dialogs.OdometerDialog;

/**
 * Opens the odometer dialog for the fragment's vehicle, passing the fragment as the callback that
 * receives onUpdated.
 */
class OdometerClickListener2 implements View.OnClickListener {
        final VehicleInformationFragment fragment;

        OdometerClickListener2(VehicleInformationFragment fragment) {
            this.fragment = fragment;
        }

            @Override
            public void onClick(View view) {
                OdometerDialog dialog = new OdometerDialog(fragment.requestManager, fragment.vehicleId, fragment);
                dialog.show(fragment.getFragmentManager(), "UpdateOdometerDialog");
            }


    }
