/*
 * Runs as a RoboSpice request that builds a VehiclesResponse from whatever
 * DriversLocationsActivity.queryVehicles returns; this class makes no network call of its own.
 */
package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.dd.networking.response.VehiclesResponse;
import com.obromex.ubi.DriversLocationsActivity;

public class DriversLocationsLoader extends SpiceRequest<VehiclesResponse> {

    @Override
    public VehiclesResponse loadDataFromNetwork() {
        return buildDriversLocations();
    }

    public DriversLocationsLoader() {
        super(VehiclesResponse.class);
    }

    /**
     * Creates a fresh response each run and passes the query result straight to setVehicles, null
     * included.
     */
    public VehiclesResponse buildDriversLocations(){
        VehiclesResponse vehiclesResponse = new VehiclesResponse();
        vehiclesResponse.setVehicles(DriversLocationsActivity.queryVehicles());
        return vehiclesResponse;
    }
}
