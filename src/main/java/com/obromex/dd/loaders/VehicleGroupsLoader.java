/*
 * When executed, calls the service once for the group list and stores it in the response through
 * setVehicleGroups. The class token passed to super is VehicleGroupResponse, matching the generic
 * type.
 */
package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.response.VehicleGroupResponse;

/**
 * Loads all vehicle groups and wraps them in a new VehicleGroupResponse. It takes no arguments.
 */
public class VehicleGroupsLoader extends SpiceRequest<VehicleGroupResponse> {


    @Override
    public VehicleGroupResponse loadDataFromNetwork() {
        return buildVehicleGroups();
    }

    public VehicleGroupsLoader() {
        super(VehicleGroupResponse.class);
    }

    public VehicleGroupResponse buildVehicleGroups(){
        VehicleGroupResponse vehicleGroupResponse = new VehicleGroupResponse();
        // An exception here leaves no result, and RoboSpice reports it as a failure.
        vehicleGroupResponse.setVehicleGroups(UBIApplication.getUbiService().getVehicleGroups());
        return vehicleGroupResponse;
    }
}
