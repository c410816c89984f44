/*
 * Receives the vehicle summary requested by ScheduledMaintenanceFragment, stores it on the
 * fragment and redraws the odometer texts. A failed load leaves the old vehicle and texts in
 * place.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.model.Vehicle;

class MaintenanceListCallback implements RequestListener {

    final ScheduledMaintenanceFragment fragment;

    MaintenanceListCallback(ScheduledMaintenanceFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(Object v) {
        showVehicle((Vehicle)v);
    }

    @Override
    public void onRequestFailure(SpiceException error) {

    }

    public void showVehicle(Vehicle vehicle) {
        fragment.vehicle = vehicle;
        fragment.updateOdometerText();
    }

}
