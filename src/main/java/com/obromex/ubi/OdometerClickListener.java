/*
 * On tap, opens an OdometerDialog for the fragment's vehicle, tagged "UpdateOdometerDialog". The
 * fragment is passed as the dialog's OdometerCallback, so submit and update events come back to
 * it.
 */
package com.obromex.ubi;

import android.view.View;

import com.obromex.ubi.dialogs.OdometerDialog;

class OdometerClickListener implements View.OnClickListener {

    final ScheduledMaintenanceFragment fragment;

    OdometerClickListener(ScheduledMaintenanceFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new OdometerDialog(fragment.apiClient, fragment.vehicleId, fragment).show(
                fragment.getFragmentManager(), "UpdateOdometerDialog");
    }

}
