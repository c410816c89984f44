/*
 * A RoboSpice request for one vehicle that combines a sensor reading and a general health reading
 * into a VehicleHealthResponse, sets it on a new HealthResponse and returns it. Java evaluates
 * constructor arguments left to right, so getVehicleSensors always runs before
 * getVehicleHealthGeneral. If the first call throws, the second never runs.
 */
package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.model.VehicleHealthResponse;
import com.obromex.dd.networking.response.HealthResponse;

/**
 * Builds vehicle health for one vehicle from two service calls, sensors first, then general data.
 */
public class VehicleHealthLoader extends SpiceRequest<HealthResponse> {

    private long vehicleId;

    @Override
    public HealthResponse loadDataFromNetwork() {
        return buildVehicleHealth();
    }

    public VehicleHealthLoader(long vehicleId) {
        super(HealthResponse.class);
        this.vehicleId = vehicleId;
    }

    public HealthResponse buildVehicleHealth(){
        HealthResponse healthResponse = new HealthResponse();
        // Constructor order matters: sensors come first, then general data.
        healthResponse.setHealth(new VehicleHealthResponse
                (UBIApplication.getUbiService().getVehicleSensors(vehicleId)
                        , UBIApplication.getUbiService().getVehicleHealthGeneral(vehicleId)));
        return healthResponse;
    }
}
