/*
 * Opens ScheduledMaintenanceCompleteActivity for one maintenance entry. It passes the fragment's
 * vehicle id under "_id" and the entry itself under "maintenance", then plays a slide-from-top
 * transition. MaintenanceListAdapter attaches it only to the first row's complete button.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.view.View;

import com.obromex.dd.networking.model.VehicleMaintenance;
import com.obromex.telkomsel.R;

class MaintenanceCompleteItemClickListener implements View.OnClickListener {

    final VehicleMaintenance maintenance;
    final MaintenanceListAdapter maintenanceListAdapter;

    MaintenanceCompleteItemClickListener(MaintenanceListAdapter maintenanceListAdapter, VehicleMaintenance maintenance){
        this.maintenanceListAdapter = maintenanceListAdapter;
        this.maintenance = maintenance;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(maintenanceListAdapter.fragment.getActivity(), ScheduledMaintenanceCompleteActivity.class);
        i.putExtra("_id", maintenanceListAdapter.fragment.vehicleId);
        // For putExtra to accept the entry, VehicleMaintenance has to be Parcelable or
        // Serializable.
        i.putExtra("maintenance", maintenance);
        // Writes mileage and id to standard output; this has no effect on navigation.
        System.out.println("COMPLETE CLICK, mileage: "+maintenance.getMileage()+", id: "+maintenance.getId());
        maintenanceListAdapter.fragment.startActivity(i);
        maintenanceListAdapter.fragment.getActivity().overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
    }

}
