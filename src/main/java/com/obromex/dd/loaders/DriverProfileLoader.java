package com.obromex.dd.loaders;

import com.b.a.a.e.k;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.response.VehicleGroupResponse;

/**
 * Loads all vehicle groups and wraps them in a new VehicleGroupResponse. It takes no arguments.
 */
public class DriverProfileLoader extends k<VehicleGroupResponse> {


    @Override
    public VehicleGroupResponse b() {
        return buildDriverProfile();
    }

    public DriverProfileLoader() {
        super(VehicleGroupResponse.class);
    }

    public VehicleGroupResponse buildDriverProfile(){
        VehicleGroupResponse vehicleGroupResponse = new VehicleGroupResponse();
        vehicleGroupResponse.setVehicleGroups(UBIApplication.getUbiService().fetchVehicleGroups());
        return vehicleGroupResponse;
    }
}
