/*
 * A RoboSpice request whose only work is one service call. Its result goes into a new
 * MaintenancesResponse through setMaintenances, so the caller gets a response object whatever the
 * service returns.
 */
package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.response.MaintenancesResponse;

/**
 * Loads the maintenance entries of one vehicle and wraps them in a new MaintenancesResponse. The
 * vehicle id is fixed at construction.
 */
public class MaintenancesLoader extends SpiceRequest<MaintenancesResponse> {

    private long vehicleId;

    @Override
    public MaintenancesResponse loadDataFromNetwork() {
        return buildMaintenances();
    }

    public MaintenancesLoader(long vehicleId) {
        super(MaintenancesResponse.class);
        this.vehicleId = vehicleId;
    }

    public MaintenancesResponse buildMaintenances(){
        MaintenancesResponse maintenancesResponse = new MaintenancesResponse();
        // Any exception from getMaintenances propagates out of loadDataFromNetwork, so a partly
        // filled response is never returned.
        maintenancesResponse.setMaintenances(UBIApplication.getUbiService().getMaintenances(vehicleId));
        return maintenancesResponse;
    }
}
