package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.model.Vehicle;

class MaintenanceListCallback implements c_2 {

    final ScheduledMaintenanceFragment fragment;

    MaintenanceListCallback(ScheduledMaintenanceFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void a(Object v) {
        showVehicle((Vehicle)v);
    }

    @Override
    public void a(d_2 error) {

    }

    public void showVehicle(Vehicle vehicle) {
        // Only the odometer text is refreshed here. The vehicle is stored first because
        // updateOdometerText reads it.
        fragment.vehicle = vehicle;
        fragment.updateOdometerText();
    }

}
