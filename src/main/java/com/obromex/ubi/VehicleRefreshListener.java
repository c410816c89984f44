/*
 * On pull to refresh, reloads only the maintenance list through fetchVehicle, which also turns the
 * spinner off when the request ends.
 */
package com.obromex.ubi;

import android.support.v4.widget.SwipeRefreshLayout;

class VehicleRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ScheduledMaintenanceFragment fragment;

    VehicleRefreshListener(ScheduledMaintenanceFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.fetchVehicle();
    }

}
